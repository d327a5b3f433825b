/*
 * Turns messages from the Weibo listeners into toasts, stored-token cleanup and server calls on
 * the handler's thread. 10011 and 10012 end a post; for a shareItem share, each reports the result
 * to ShareReporter with 1 or 0. 10012 parses the error JSON and clears the saved token for some
 * codes. For 20007 it retries by downloading the item's image. 10014 carries the Weibo user data
 * and posts the account binding to the app server.
 */
package com.pellezo.mobile.share;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * Weibo分享回调
 * 
 */
final class WeiboShareHandler extends Handler {
	
	final WeiboShare weiboShare;
	
	WeiboShareHandler(final WeiboShare share) {
		weiboShare = share;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what){
		case 10011://分享成功
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(), weiboShare.context.getResources().getString(R.string.sharesuccess), Toast.LENGTH_LONG);
			if (weiboShare.shareItem != null) {
				ShareReporter.reportShare(2, 1, weiboShare.shareItem.getType(), weiboShare.shareItem.getImageUrl());
			}
			break;
		case 10012:
			try {
				// msg.obj is the exception message from a post listener. If it is not valid JSON,
				// the constructor throws, the catch skips the toast, and the failure is still
				// reported below.
				JSONObject data = new JSONObject((String) msg.obj);
				// optInt returns 0 when error_code is absent, which falls to the default branch.
				int errorCode = data.optInt("error_code");
				String errorString = null;
				
				switch (errorCode) {
				case 20003:
					// Removing both keys means the next ensureAuthorized or checkAuthorized finds
					// no token and opens WeiboAuthActivity.
					PreferenceUtil.remove(weiboShare.userId, "sina_token");
					PreferenceUtil.remove(weiboShare.userId, "token_valid");
					PreferenceUtil.commit();
					errorString = weiboShare.context.getString(R.string.weibo_token_error);
					break;
				case 20006:
					errorString = weiboShare.context.getString(R.string.weibo_image_tolarge);
					break;
				case 20007:// 重新下载图片后上传
					// Only a non-pending item with a url is retried: the image is downloaded and
					// WeiboShareImageListener uploads the saved file. errorString stays null, so
					// no toast shows, but the failure is still reported below.
					if (weiboShare.shareItem != null) {
						
						if (!TextUtils.isEmpty(weiboShare.shareItem.getUrl()) 
								&& !weiboShare.shareItem.isPending()) {
							ImageLoader.getInstance().loadImage(weiboShare.shareItem.getUrl(), new WeiboShareImageListener(weiboShare));
						}
					}
					break;
				case 20008:
					errorString = weiboShare.context.getString(R.string.weibo_content_empty);
					break;
				case 20015:
					errorString = weiboShare.context.getString(R.string.weibo_ip_invalid);
					break;
				case 20017:
				case 20019:
					errorString = weiboShare.context.getString(R.string.weibo_repeat_content);
					break;
				case 20018:
				case 20021:
					errorString = weiboShare.context.getString(R.string.weibo_content_illege);
					break;
				case 21315:
					PreferenceUtil.remove(weiboShare.userId, "sina_token");
	    			PreferenceUtil.remove(weiboShare.userId, "token_valid");
	    			PreferenceUtil.commit();
					errorString = weiboShare.context.getString(R.string.weibo_token_error);
					break;
				case 21316:
					PreferenceUtil.remove(weiboShare.userId, "sina_token");
	    			PreferenceUtil.remove(weiboShare.userId, "token_valid");
	    			PreferenceUtil.commit();
	    			errorString = weiboShare.context.getString(R.string.weibo_token_error);
					break;
				case 21317:
					PreferenceUtil.remove(weiboShare.userId, "sina_token");
	    			PreferenceUtil.remove(weiboShare.userId, "token_valid");
	    			PreferenceUtil.commit();
	    			errorString = weiboShare.context.getString(R.string.weibo_token_error);
					break;
				default:
					PreferenceUtil.remove(weiboShare.userId, "sina_token");
	    			PreferenceUtil.remove(weiboShare.userId, "token_valid");
	    			PreferenceUtil.commit();
	    			// Codes not listed show the server's own error field as the message.
	    			errorString = data.optString("error");
					break;
				}
				
				// 20007 重新上传，不提示
				if (errorString != null) {
					ToastUtil.showMessageWithDuration(JwApplication.getInstance(), 
							weiboShare.context.getResources().getString(R.string.sharefail) + ": " + errorString, 
							Toast.LENGTH_LONG);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reported whether or not the JSON could be parsed.
			if (weiboShare.shareItem != null) {
				ShareReporter.reportShare(2, 0, weiboShare.shareItem.getType(), weiboShare.shareItem.getImageUrl());
			}
			break;
			
		case 10013:
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(), weiboShare.context.getResources().getString(R.string.sharefail), Toast.LENGTH_LONG);
		
			break;
		case 10014:
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				// getString throws if id or screen_name is missing, which skips the binding
				// request.
				String weiboId = json.getString("id");
				String weiboName = json.getString("screen_name");
				String userId = weiboShare.userId;
				String accessToken = WeiboShare.token.b();
				// The value from token.d() is divided by 1000 before being sent as expiresIn; for
				// example 7200000 becomes 7200, and integer division drops any remainder.
				long expiresInSeconds = (WeiboShare.token.d() / 1000L);
				WeiboForwardCallback callback = new WeiboForwardCallback(weiboShare);
				
				// request
				RequestParams params = new RequestParams();
				params.put("userId", userId);
				params.put("wbUserId", weiboId);
				params.put("accessToken", accessToken);
				params.put("wbNickName", weiboName);
				params.put("expiresIn", String.valueOf(expiresInSeconds));
				params.put("type", "");
				params.put("forwardid", "");
				// The reply goes to WeiboForwardCallback, which saves the token locally on
				// success.
				ApiClient.postAsync("https://api.sharing-app.example/forward/weibo", params, callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
