/*
 * Lets the user pick one contact value from a list and sends a verification code to it. start
 * passes the list under the "contacts" extra, and onCreate reads it back. onCreate then calls
 * onEnterForeground to find the views and onEnterBackground to attach click handlers, in that
 * order, because the second uses the button the first finds. On send, a value shaped like an email
 * goes to ProfileApi.sendEmailCode and any other value goes to sendSmsCode.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;

import java.util.ArrayList;

/**
 * 选择通道接口
 */
public class DealSelectActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set to the newest instance in each onCreate, so a later screen overwrites it.
	 */
	protected static DealSelectActivity instance;
	private ListView listView;
	private Button sendButton;
	ArrayList<String> options;
	/**
	 * Stays empty until a choice is stored, and while it is empty the send button only shows a
	 * toast.
	 */
	String selectedValue;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.verification_select);
		instance = this;
		
		if (this.getIntent() != null) {
			Bundle extras = this.getIntent().getExtras();
			if (extras != null) {
				this.options = extras.getStringArrayList("contacts");
			}
		}

		this.onEnterForeground();
		this.onEnterBackground();

		// A missing or empty list closes the screen at once, so the adapter is only built when
		// there is something to choose.
		if (this.options != null && !this.options.isEmpty()) {
			listView.setAdapter(new DealSelectAdapter(this));
		} else {
			finish();
		}
	}

	protected static void start(final Activity activity,
			final ArrayList<String> contacts) {

		Intent intent = new Intent(activity, DealSelectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("contacts", contacts);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public final void onEnterForeground() {

		this.listView = (ListView) findViewById(R.id.lv);
		this.sendButton = (Button) findViewById(R.id.btnSend);

		super.onEnterForeground();
	}

	@Override
	public final void onEnterBackground() {
		this.sendButton.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		super.onEnterBackground();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSend:
			if (TextUtils.isEmpty(this.selectedValue)) {
				ToastUtil.showMessageWithDuration(getApplicationContext(), "请选择一个联系方式", Toast.LENGTH_SHORT);
				break;
			}


			// send
			if(!TextUtils.isEmpty(this.selectedValue) && StringUtil.isEmail(selectedValue)){
				ProfileApi.sendEmailCode(this.userId, this.selectedValue,
						new DealSelectSendCodeCallback(this, this, false));
			}else{
				ProfileApi.sendSmsCode(this.userId, this.selectedValue,
						new DealSelectResendCodeCallback(this, this, false));
			}



			break;
		default:
			break;
		}
	}

}
