package com.pellezo.mobile.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.ShareContent;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a feed on Renren through the bundled Renren SDK: signs in first when needed, then posts
 * a link share (with the text as comment) or, without a link, a status. The result is shown and
 * reported (platform 5).
 */
public final class RennShareTask implements RMConnectCenter.LoginListener {

	final Activity activity;
	final String text;
	final String link;
	final ShareContent shareContent;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** A forward shares link (first) with text; otherwise text (first) with an optional link. */
	public RennShareTask(Activity activity, String first, String second, boolean isForward, ShareContent shareContent) {
		this.activity = activity;
		this.text = isForward ? second : first;
		this.link = isForward ? first : second;
		this.shareContent = shareContent;
	}

	/** Text with the picture link of the feed. */
	public RennShareTask(Activity activity, String text, String imageUrl, boolean isForward, ShareContent shareContent, byte unused) {
		this.activity = activity;
		this.text = text;
		this.link = imageUrl;
		this.shareContent = shareContent;
	}

	public final void startAuthorization() {
		RMConnectCenter center = RMConnectCenter.getInstance(activity);
		if (center.hasLogin()) {
			share();
		} else {
			center.setLoginListener(this);
			center.login(activity);
		}
	}

	@Override
	public void onLoginSuccess() {
		share();
	}

	@Override
	public void onLoginCanceled() {
		Logger.debug("RennShare", "login canceled");
	}

	private void share() {
		final RMConnectCenter center = RMConnectCenter.getInstance(activity);
		new Thread("RennShare") {
			@Override
			public void run() {
				boolean success;
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					UserInfo user = center.getUserInfo();
					params.add(new BasicNameValuePair("access_token", user == null ? "" : user.getAccessToken()));
					String path;
					if (TextUtils.isEmpty(link)) {
						path = "/v2/status/put";
						params.add(new BasicNameValuePair("content", text));
					} else {
						path = "/v2/share/url/put";
						params.add(new BasicNameValuePair("url", link));
						params.add(new BasicNameValuePair("comment", text));
					}
					success = center.getResource(String.class, path, "POST", new UrlEncodedFormEntity(params, "UTF-8")) != null;
				} catch (Exception e) {
					Logger.debugWithException("RennShare", "share fail", e);
					success = false;
				}
				final boolean result = success;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onShared(result);
					}
				});
			}
		}.start();
	}

	final void onShared(boolean success) {
		ToastUtil.showMessageWithDuration(activity, activity.getString(success ? R.string.sharesuccess : R.string.sharefail),
				Toast.LENGTH_LONG);
		if (shareContent != null) {
			ShareReporter.reportShare(5, success ? 1 : 0, shareContent.getType(), shareContent.getImageUrl());
		}
	}
}
