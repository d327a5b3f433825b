package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.view.View;

import com.pellezo.mobile.model.entity.Feed;

/**
 * 信息流渲染器
 * 
 */
public interface FeedItemRenderer {

	/**
	 * 创建Feed内容界面
	 * @param context (in)上下文
	 * @return Feed内容界面视图
	 */
	View createView(Context context);
	
	/**
	 * 绑定Feed数据
	 * @param feed (in)要显示的Feed数据
	 */
	void bind(Feed feed);

	/**
	 * Sets the text size: -1 smaller, 0 normal, 1 larger.
	 */
	void setTextSize(int textSize);
	
	/**
	 * 设置视图的主题模式
	 * @param mode (in)定制的主题模式
	 */
	void setThemeMode(ThemeMode mode);
	
	/**
	 * 刷新视图显示内容
	 */
	void refresh();
	
}
