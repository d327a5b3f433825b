/*
 * Invite screen whose text is the current user's locally stored CHANGE_CONTENT message, or a
 * default share string when none is found. Three share buttons pass a channel number and the user
 * id to ShareLauncher, and the back button finishes. The text is read in onStart, not onCreate, so
 * it is refreshed each time the screen becomes visible again.
 */
package com.pellezo.mobile.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.share.ShareLauncher;
import com.pellezo.mobile.util.PreferenceUtil;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {
	
	String userId;
	TextView detailView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgcenter_invitefriend);
		userId = PreferenceUtil.getString("userID", "0");
		findViewById(R.id.btn_sms).setOnClickListener(this);
		findViewById(R.id.btn_wechat).setOnClickListener(this);
		findViewById(R.id.btn_email).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		detailView = (TextView)findViewById(R.id.invite_detail);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both values are quoted, e.g. user 42 gives "userid='42' and mediatype='CHANGE_CONTENT'".
		String selection = "userid=\'" + userId + "\'" + " and mediatype=\'"
				+ MessageType.CHANGE_CONTENT.name() + "\'";
		String detail = MessageDao.queryText(this, selection, null);
		// A null or empty result shows the built-in share_text string.
		if (!TextUtils.isEmpty(detail)) {
			detailView.setText(detail);
		} else {
			detailView.setText(getString(R.string.share_text));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_wechat:
			// The share buttons differ only in the channel number passed to ShareLauncher.
			ShareLauncher.launchShare(this, 2, userId);
			break;
		case R.id.btn_sms:
			ShareLauncher.launchShare(this, 0, userId);
			break;
		case R.id.btn_email:
			ShareLauncher.launchShare(this, 1, userId);
			break;
		}
	}

}
