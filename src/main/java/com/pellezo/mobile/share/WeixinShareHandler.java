/*
 * Shows the share result toast for WeixinShare: 1000 shows the sharefail string, 1001 shows the
 * sharesuccess string, and other codes do nothing. WeixinShare sends 1000 when starting a
 * thumbnail load throws.
 */
package com.pellezo.mobile.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class WeixinShareHandler extends Handler {
	
	final WeixinShare weixinShare;
	WeixinShareHandler(final WeixinShare share) {
		weixinShare = share;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 1000:
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(), JwApplication.getInstance().getResources().getString(R.string.sharefail), Toast.LENGTH_LONG);
			break;
			
		case 1001:
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(), JwApplication.getInstance().getResources().getString(R.string.sharesuccess), Toast.LENGTH_LONG);
			break;

		default:
			break;
		}
	}
}
