package com.pellezo.mobile.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Recommends the app: channel 0 by SMS, 1 by email, 2 on WeChat. SMS and email carry the download
 * link with the channel and the recommending user.
 */
public final class ShareLauncher {

	static final String DOWNLOAD_URL = "http://www.sharing-app.example/download/direct?from=%s";

	private ShareLauncher() {
	}

	public static void launchShare(Activity activity, int channel, String userId) {
		switch (channel) {
		case 0: {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", buildText(activity, "sms", userId));
			start(activity, intent);
			break;
		}
		case 1: {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_app));
			intent.putExtra(Intent.EXTRA_TEXT, buildText(activity, "mail", userId));
			start(activity, Intent.createChooser(intent, activity.getString(R.string.shareappbyemail)));
			break;
		}
		case 2:
			new WeixinShare().shareApp(false);
			break;
		default:
			break;
		}
	}

	static String buildText(Activity activity, String from, String userId) {
		return activity.getString(R.string.share_app) + " " + String.format(DOWNLOAD_URL, from) + "&uid=" + userId;
	}

	private static void start(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showMessage(activity, activity.getString(R.string.sharefail));
		}
	}
}
