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
	 * 设置视图距容器顶部的位置
	 * @param offset (in)距离顶部的位置
	 */
	void setTopOffset(int offset);
	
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
