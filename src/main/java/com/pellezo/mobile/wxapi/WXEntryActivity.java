package com.pellezo.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.share.ShareParams;
import com.pellezo.mobile.share.ShareReporter;
import com.pellezo.mobile.util.ToastUtil;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.n;

/**
 * WeChat's answer to a share: shows the result, reports it with the params of the share
 * (platform 3 for a friend, 4 for the timeline) and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static ShareParams shareParams;

	public static void setShareParams(ShareParams params) {
		shareParams = params;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		if (!n.a(this, "YOUR_WECHAT_APP_ID").handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		boolean success = resp.errCode == BaseResp.ERR_OK;
		if (resp.errCode != BaseResp.ERR_USER_CANCEL) {
			ToastUtil.showMessageWithDuration(this, getString(success ? R.string.sharesuccess : R.string.sharefail),
					Toast.LENGTH_LONG);
		}
		ShareParams params = shareParams;
		shareParams = null;
		if (params != null) {
			ShareReporter.reportShare(params.getPlatform() == 1 ? 4 : 3, success ? 1 : 0, params.getShareType(),
					params.getFileId());
		}
		finish();
	}
}
