/*
 * Lets the user pick one of three levels for a single privacy item, which arrives in the launching
 * intent as key, title and current value. The values map to radio buttons: 0 to privacy_all, 10 to
 * privacy_my_followed and 40 to privacy_myself. The first change of selection posts the key and
 * the new value on the default EventBus, returns the value as the OK result and closes the screen.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.data.NamedCount;

import de.greenrobot.event.EventBus;

/**
 * 描述：隐私设置的值修改Activity
 */
public class PrivacySelectActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	String privacyKey;
	PrivacyPreference privacyStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_select);
		privacyKey = getIntent().getExtras().getString("key");
		String privacyTitle = getIntent().getExtras().getString("title");
		TextView title = (TextView) findViewById(R.id.settings_title);
		title.setText(getString(R.string.pref_privacy_select_title, privacyTitle));
		RadioGroup group = (RadioGroup) findViewById(R.id.privacy_group);
		int privacyValue = getIntent().getIntExtra("value", 0);
		int checkedId = 0;
		// Values other than 0, 10 and 40 leave checkedId at 0, which matches no button in this
		// switch.
		switch (privacyValue) {
		case 0:
			checkedId = R.id.privacy_all;
			break;
		case 10:
			checkedId = R.id.privacy_my_followed;
			break;
		case 40:
			checkedId = R.id.privacy_myself;
			break;
		}
		group.check(checkedId);
		// Attached after check, so setting the initial selection does not fire the listener and
		// close the screen.
		group.setOnCheckedChangeListener(this);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		    	finish();
			}
		});
		getApplicationContext();
		privacyStore = (PrivacyPreference) PreferenceFactory.createPreference(getCurrentUserId(), 1);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// privacy_all, and any id not listed below, map to 0.
		int privacyValue = 0;
		switch (checkedId) {
		case R.id.privacy_my_followed:
			privacyValue = 10;
			break;
		case R.id.privacy_myself:
			privacyValue = 40;
			break;
		}
		Intent data = new Intent();
		data.putExtra("value", privacyValue);
		EventBus.getDefault().post(new NamedCount(privacyKey, privacyValue));
		setResult(Activity.RESULT_OK, data);
		finish();
	}

}
