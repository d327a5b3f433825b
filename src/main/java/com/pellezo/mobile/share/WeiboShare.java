/*
 * Posts text or an image to Weibo for the current user, authorizing first when needed. The
 * constructors set mode and content, then init reads the user id and creates the handler that the
 * listeners report to. ensureAuthorized either rebuilds the token from preferences and calls
 * onAuthorized at once, or registers this object with WeiboAuthActivity so that WeiboAuthCallback
 * calls onAuthorized later. onAuthorized posts according to mode, then, when a Weibo uid is
 * stored, requests that user so the handler can bind the account.
 */
package com.pellezo.mobile.share;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.feed.ShareContent;
import com.pellezo.mobile.util.PreferenceUtil;

/**
 * 新浪微博分享。
 * 已认证时直接分享，否则先启动 {@link WeiboAuthActivity} 授权，授权成功后在 onAuthorized 中分享。
 */
public final class WeiboShare implements TokenCallback {
	
	/**
	 * Static and shared with the handler, the callbacks and checkAuthorized, so the last
	 * assignment sets the token that later posts and the binding request use.
	 */
	static com.weibo.a.a.c token;
	
	private String content, imagePath;
	private int mode = 0;                           // 默认状态：发文字
	Context context;                                // 当前上下文
	String userId;
	Handler handler;
	
	// 产出feed一键分享
	ShareContent shareItem;
	
	public WeiboShare(Context activityContext, String text) {
		this.content = text;
		init(activityContext);
	}
	
	public WeiboShare(Context activityContext, ShareContent shareItem) {
		this.shareItem = shareItem;
		// Mode 3 takes content, url and pending state from shareItem instead of content and
		// imagePath.
		mode = 3;
		init(activityContext);
	}
	
	public WeiboShare(Context activityConatext, String title, String imgPath, boolean isPending) {
		this.context = activityConatext;
		this.content = title;
		this.imagePath = imgPath;
		mode = 1;

		init(activityConatext);
	}
	
	private void init(Context context) {
		this.context = context;
		// Falls back to "0" when no user id is saved, and the token keys are then read under that
		// id.
		userId = PreferenceUtil.getString("userID", "0");
		handler = new WeiboShareHandler(this);
	}

	public void ensureAuthorized() {
		String token_json = PreferenceUtil.getString(this.userId, "sina_token", "");
		long valid_until = PreferenceUtil.getLong(this.userId, "token_valid", -1);
		String weiboUid = PreferenceUtil.getString("weibo_uid", "");
		
		// 本地已保存token
		if (!TextUtils.isEmpty(token_json) && valid_until != -1) {
			// Needs both a non-empty saved token string and a saved expiry; if either is missing,
			// the else branch opens WeiboAuthActivity.
			token = new com.weibo.a.a.c();
			token.c(token_json);
			token.a(valid_until);
			
			if (token.a()) {
				onAuthorized(token, weiboUid);
			} else {
				// Registering this object before the activity starts lets WeiboAuthCallback call
				// onAuthorized once the new token is saved.
				WeiboAuthActivity.setListeners(this, null);
				Intent intent = new Intent(JwApplication.getInstance(), WeiboAuthActivity.class);
				// NEW_TASK lets the start work even when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else {
			// SSO
			WeiboAuthActivity.setListeners(this, null);
			Intent intent = new Intent(JwApplication.getInstance(), WeiboAuthActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 在全局进行auth验证
	 * @param nextTask
	 */
	public static void checkAuthorized(AuthCallback nextTask) {
		String userId = PreferenceUtil.getString("userID", "0");
		String token_json = PreferenceUtil.getString(userId, "sina_token", "");
		long valid_until = PreferenceUtil.getLong(userId, "token_valid", -1);
		
		// 本地已保存token
		if (!TextUtils.isEmpty(token_json) && valid_until != -1) {
			token = new com.weibo.a.a.c();
			token.c(token_json);
			token.a(valid_until);
			
			if (!token.a()) {
				// The AuthCallback goes in the failure slot and no TokenCallback is set, so after
				// authorizing, WeiboAuthCallback calls nextTask.onSuccess and posts nothing.
				WeiboAuthActivity.setListeners(null, nextTask);
				Intent intent = new Intent(JwApplication.getInstance(), WeiboAuthActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				JwApplication.getInstance().startActivity(intent);
			} else {
				if (nextTask != null) {
					nextTask.onSuccess();
				}
			}
		} else {
			WeiboAuthActivity.setListeners(null, nextTask);
			Intent intent = new Intent(JwApplication.getInstance(), WeiboAuthActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			JwApplication.getInstance().startActivity(intent);
		}
	}
	
	/**
	 * 发送带图片的微博，isContainFile 决定使用哪种发送接口
	 */
	final void sendStatus(String status, String filePath, boolean isContainFile) {
		// Each call wraps the current static token in a new API object. The listener chosen by
		// isContainFile reports back to handler.
		com.weibo.sdk.android.api.h weiboAPI = new com.weibo.sdk.android.api.h(token);
		
		if (isContainFile) {
			weiboAPI.a(status, filePath, "0.0", "0.0", new WeiboUploadListener(this));
		} else {
			weiboAPI.b(status, filePath, "0.0", "0.0", new WeiboPostListener(this));
		}
	}
	
	// 直接发文字状态
	private void sendText(String text) {
		com.weibo.sdk.android.api.h weiboAPI = new com.weibo.sdk.android.api.h(token);
		weiboAPI.a(text, "0.0", "0.0", new WeiboLocationPostListener(this));
	}

	@Override
	public void onAuthorized(com.weibo.a.a.c ssoHandler, String weiboUid) {
		WeiboShare.token = ssoHandler;
		
		// A mode with no case posts nothing but still reaches the uid request below.
		switch (mode) {
		// 直接发送文字
		case 0:
			sendText(content);
			break;
			
		// 发送文字和图片
		case 1:
			sendStatus(content, imagePath, true);
			break;
			
		// 直接发送图片
		case 2:
			sendStatus(content, imagePath, false);
			break;
			
		// 一键分享
		case 3:
			if (shareItem != null) {
				// With no url the share is text only; otherwise isPending picks the upload call
				// (true) or the other status call (false).
				if (TextUtils.isEmpty(shareItem.getUrl())) {
					sendText(shareItem.getContent());
				} else {
					if (shareItem.isPending()) {
						sendStatus(shareItem.getContent(), shareItem.getUrl(), true);
					} else {
						sendStatus(shareItem.getContent(), shareItem.getUrl(), false);
					}
				}
			}
			break;
		}

		// Runs for every mode once a uid is stored, and the response reaches the handler as
		// message 10014.
		if (!TextUtils.isEmpty(weiboUid)) {
			com.weibo.sdk.android.api.i weiboAPI = new com.weibo.sdk.android.api.i(token);
			// A non-numeric stored uid makes Long.parseLong throw here.
			weiboAPI.a(Long.parseLong(weiboUid), new WeiboForwardIdListener(this));
		}
	}
	
}
