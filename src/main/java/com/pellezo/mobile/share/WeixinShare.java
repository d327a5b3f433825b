/*
 * Builds WeChat share requests for text, an app card or a web page and sends them through the SDK
 * API object registered in the constructor. Each request gets a transaction string from
 * buildTransaction and a scene flag of 1 for timeline or 0 otherwise. Web page shares with a
 * thumbnail from a url load a 60x60 image through ShareImageListener; an exception while starting
 * that load goes to the handler as message 1000.
 */
package com.pellezo.mobile.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信支持性检测和分享
 */
public final class WeixinShare {
	
	// 通过WXAPIFactory工厂，获取IWXAPI的实例
	private com.tencent.mm.sdk.openapi.e api;
	Handler handler;
	
	public WeixinShare() {
		// Registration happens before any share method uses api. A failed support check below only
		// shows a toast, and the constructor still completes.
		api = com.tencent.mm.sdk.openapi.n.a(JwApplication.getInstance(), "YOUR_WECHAT_APP_ID");
		
		// 将该app注册到微信
		api.a("YOUR_WECHAT_APP_ID");
		handler = new WeixinShareHandler(this);
		
		// 检验微信支持性
		if (!api.a()) {
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(), JwApplication.getInstance().getResources().getString(R.string.weixin_no), Toast.LENGTH_LONG);
		}
	}
	
	public boolean shareText(String textShare, boolean timeline) {
		// Null or empty text returns false without calling WeChat.
		if (textShare == null || textShare.length() == 0) {
			return false;
		}

		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = textShare;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = textShare;

		// 构造一个Req
		com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
		req.a = buildTransaction("text");
		req.b = msg;
		req.c_3 = (timeline ? 1
				: 0);

		// 调用api接口发送数据到微信
		return api.a(req);
	}

	
	/**
	 * 应用推广分享，timeline 为 true 时以网页形式分享下载地址
	 * 
	 * @param timeline
	 */
	public void shareApp(boolean timeline) {
		if (timeline) {
			// The timeline case shares the download page as a web page, with the bundled logo as
			// thumbnail.
			String text = String.format("http://www.sharing-app.example/download/direct?from=%s", "wx");
			shareWebpageWithDefaultThumb(JwApplication.getInstance().getResources().getString(R.string.share_app),
					JwApplication.getInstance().getResources().getString(R.string.fromjingwei), 
					text,
					true, 
					R.drawable.jw_logo);
		}
		else {
		
			WXAppExtendObject appDate = new WXAppExtendObject();
			appDate.extInfo = "sharing_app_mobile";
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.title = JwApplication.getInstance().getResources().getString(R.string.share_app);
			// A single space is used as the description, as shareWebpage also does for an empty
			// des.
			msg.description = " ";
			msg.mediaObject = appDate;
			
			// 构造一个Req
			com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
			req.a = buildTransaction("appdata");
			req.b = msg;
			req.c_3 = (timeline ? 1
					: 0);

			// 调用api接口发送数据到微信
			api.a(req);
		}
	}

	/**
	 * 按图片地址加载60x60的缩略图后分享网页，加载出错时提示分享失败
	 * 
	 * @param imageUrl
	 */
	public void shareWebpageFromUrl(final String title, final String des, 
			String imageUrl, final String textUrl, boolean timeline, final boolean needLogo) {
		try {
			ImageSize imageSize = new ImageSize(60, 60)
				;
			// Only exceptions thrown while starting the load reach this catch; the load's own
			// result is handled by ShareImageListener.
			ImageLoader.getInstance().loadImage(imageUrl, imageSize, new ShareImageListener(this, title, des, textUrl, timeline));
		}
		catch (Exception e) {
			handler.sendEmptyMessage(1000);
		}
	}

	
	/**
	 * 使用默认图标作为缩略图分享网页，iconId 未被使用
	 * @param title
	 * @param des
	 */
	public void shareWebpageWithDefaultThumb(String title, String des, String webpageUrl, boolean timeline, int iconId) {
		// The logo is decoded on each call and passed as the thumbnail.
		shareWebpage(title, des, BitmapFactory.decodeResource(JwApplication.getInstance().getResources(), R.drawable.jw_logo),
				webpageUrl, timeline);
	}
	
	boolean shareWebpage(String title, String des, Bitmap bmp, String textUrl, boolean timeline) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = textUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		
		// An empty title falls back to the fromjingwei string, and an empty des falls back to a
		// single space.
		if (TextUtils.isEmpty(title)) {
			msg.title = JwApplication.getInstance().getResources().getString(R.string.fromjingwei);
		}
		else {
			msg.title = title;
		}
		msg.description = TextUtils.isEmpty(des) ? " " : des;
		
		// A null or recycled bitmap leaves thumbData unset.
		if (bmp != null && !bmp.isRecycled()) {
			msg.thumbData = DeleteVideoListener.compress(bmp, false);
		}

		byte[] bytes = msg.thumbData;
		
		com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
		req.a = buildTransaction("webpage");
		req.b = msg;
		req.c_3 = (timeline ? 1
				: 0);
		return api.a(req);
	}
	
	//////////////////////////////////////// 以下是私用方法  ////////////////////////////////
	private static String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type; for example, "text" at time 12345
		// gives "text12345". A null type yields the time alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
	}
}
