/*
 * Shows the verification screen that matches an integer status passed in the "parameter" extra,
 * and drives the steps of verifying a scanned card. onCreate registers a receiver for the waiting
 * and finishing actions, reads the status, finds the views and binds clicks. For status 2 it
 * disables the confirm and report buttons and requests the stored card data. updateViews then
 * shows one of the layouts. The buttons finish the screen, open CameraActivity, post userId to the
 * confirm or reVerify endpoint, or open dialog 1000 to report an error. The static helpers let
 * callbacks fill in the card fields, save the status or user through UserDao and broadcast a
 * refresh.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.camera.CameraActivity;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealVerificationActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout applyLayout;
	private LinearLayout waitLayout;
	private LinearLayout confirmLayout;
	private LinearLayout finishLayout;

	private TextView titleView;
	private Button rescanButton;
	private Button okButton;

	TextView nameView;
	TextView companyView;
	TextView postView;
	TextView mobileView;
	TextView emailView;
	Button confirmButton;
	Button reportErrorButton;

	/**
	 * Filled by joinValues and not cleared in this class, so after showUserInfo it holds the
	 * mobiles first, then the emails.
	 */
	ArrayList<String> values;

	/**
	 * Statuses 0, 1 and 4 show the apply layout, 2 the confirm layout and 3 the finish layout; any
	 * other value changes no layout.
	 */
	int verificationStatus;
	User user;

	private DealVerificationStatusReceiver statusReceiver;

	// 显示名片信息，无内容的项隐藏
	static void showUserInfo(DealVerificationActivity activity) {
		// Needs activity.user to be set and the views to be found first. Each empty field is set
		// to GONE, and this method never makes it visible again.
		if (!TextUtils.isEmpty(activity.user.getName())) {
			activity.nameView.setText(activity.user.getName());
		} else {
			activity.nameView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(activity.user.getCompany())) {
			if (!TextUtils.isEmpty(activity.user.getDepartment())) {
				// Company "A" with department "B" shows as "A   B", with three spaces between
				// them.
				activity.companyView.setText(activity.user.getCompany() + "   "
						+ activity.user.getDepartment());
			} else {
				activity.companyView.setText(activity.user.getCompany());
			}
		} else if (!TextUtils.isEmpty(activity.user.getDepartment())) {
			activity.companyView.setText(activity.user.getDepartment());
		} else {
			activity.companyView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(activity.user.getPosition())) {
			activity.postView.setText(StringUtil.formatWithSeparator(
					activity.user.getPosition(), " "));
		} else {
			activity.postView.setVisibility(View.GONE);
		}
		String mobiles = activity.joinValues(activity.user.getMobiles());
		if (!TextUtils.isEmpty(mobiles)) {
			activity.mobileView.setText(mobiles);
		} else {
			activity.mobileView.setVisibility(View.GONE);
		}
		String emails = activity.joinValues(activity.user.getEmails());
		if (!TextUtils.isEmpty(emails)) {
			activity.emailView.setText(emails);
		} else {
			activity.emailView.setVisibility(View.GONE);
		}
	}

	// 保存认证状态并通知刷新
	static void saveVerificationStatus(DealVerificationActivity activity) {
		// Saves the current verificationStatus for userId, then sends a "refreshVeriStatus"
		// broadcast so other screens can reload it.
		UserDao.updateVeriStatus(activity.getApplicationContext(),
				activity.userId, activity.verificationStatus);
		Intent intent = new Intent();
		intent.setAction("refreshVeriStatus");
		activity.sendBroadcast(intent);
	}

	// 保存用户信息并通知刷新
	static void saveUserInfo(DealVerificationActivity activity) {
		// Saves the whole user, then sends a "refreshInfo" broadcast.
		UserDao.saveUser(activity.getApplicationContext(), activity.user);
		Intent intent = new Intent();
		intent.setAction("refreshInfo");
		activity.sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.verification);

		this.values = new ArrayList<String>();

		// The receiver is registered only once and is unregistered in onDestroy.
		if (this.statusReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_status_waiting");
			filter.addAction("action_status_finishing");
			this.statusReceiver = new DealVerificationStatusReceiver(this, (byte) 0);
			registerReceiver(this.statusReceiver, filter);
		}


		if (this.getIntent() != null) {
			// When the extra is missing the status defaults to 0, which shows the apply layout.
			this.verificationStatus = this.getIntent().getIntExtra("parameter",
					0);
		}


		// Order matters here: onEnterBackground sets listeners on buttons that onEnterForeground
		// has just looked up.
		this.onEnterForeground();
		this.onEnterBackground();

		if (2 == this.verificationStatus) {

			// Both buttons are disabled for status 2 before getAuth is called; this class never
			// enables them again itself.
			this.confirmButton.setEnabled(false);
			this.reportErrorButton.setEnabled(false);

			try {

				ProfileApi.getAuth(userId, new DealVerificationCallback(this,
						this, false));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs right after the getAuth call is made and picks the layout from the status that was
		// passed in.
		this.updateViews();
	}

	public static void start(final Context context, final int status) {

		Intent intent = new Intent(context, DealVerificationActivity.class);
		intent.putExtra("parameter", status);
		context.startActivity(intent);

	}

	@Override
	public final void onEnterForeground() {

		this.titleView = (TextView) findViewById(R.id.tvTitle);

		// 提交资料界面
		this.applyLayout = (LinearLayout) findViewById(R.id.layout_apply);

		// 等待验证界面
		this.waitLayout = (LinearLayout) findViewById(R.id.layout_wait_verification); // 等待验证
		this.okButton = (Button) findViewById(R.id.btnOk); // 知道了
		this.rescanButton = (Button) findViewById(R.id.btnRescan); // 重新扫描

		// 确认验证界面
		this.confirmLayout = (LinearLayout) findViewById(R.id.layout_confirm_verification);

		this.nameView = (TextView) findViewById(R.id.tvName); // 姓名
		this.companyView = (TextView) findViewById(R.id.tvCompany); // 公司
		this.postView = (TextView) findViewById(R.id.tvPost); // 职位
		this.mobileView = (TextView) findViewById(R.id.tvMobile); // 手机
		this.emailView = (TextView) findViewById(R.id.tvEmail); // 邮箱
		this.confirmButton = (Button) findViewById(R.id.btnConfirm); // 验证
		this.reportErrorButton = (Button) findViewById(R.id.btnReportError); // 报错
		this.finishLayout = (LinearLayout) findViewById(R.id.layout_finish_verification);


		super.onEnterForeground();
	}

	@Override
	public final void onEnterBackground() {
		findViewById(R.id.btnScanCard).setOnClickListener(this); // 扫描

		this.confirmButton.setOnClickListener(this); // 验证
		this.okButton.setOnClickListener(this); // 知道了
		this.reportErrorButton.setOnClickListener(this); // 报错
		this.rescanButton.setOnClickListener(this); // 重新扫描

		findViewById(R.id.btnFinish).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this); // 返回

		super.onEnterBackground();
	}

	/**
	 * 根据认证状态显示界面
	 */
	final void updateViews() {
		// 未提交
		if (0 == this.verificationStatus || 4 == this.verificationStatus
				|| 1 == this.verificationStatus) {
			// Statuses 0, 1 and 4 keep the layout's own title; only the other two branches set a
			// title.
			this.applyLayout.setVisibility(View.VISIBLE);
			this.waitLayout.setVisibility(View.GONE);
			this.confirmLayout.setVisibility(View.GONE);
			this.finishLayout.setVisibility(View.GONE);

		}
		// 待验证
		else if (2 == this.verificationStatus){
			this.titleView.setText(R.string.passverification);
			this.confirmLayout.setVisibility(View.VISIBLE);
			this.applyLayout.setVisibility(View.GONE);
			this.waitLayout.setVisibility(View.GONE);
			this.finishLayout.setVisibility(View.GONE);
		}
		else if (3 == this.verificationStatus){
			this.titleView.setText(R.string.finishverification);
			this.confirmLayout.setVisibility(View.GONE);
			this.finishLayout.setVisibility(View.VISIBLE);
			this.applyLayout.setVisibility(View.GONE);
			this.waitLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses value as a JSON array of objects and joins each object's "v" with newlines, so
	 * [{"v":"a"},{"v":"b"}] gives "a\nb". Each "v" is also added to values.
	 */
	private String joinValues(String value) {
		StringBuffer buffer = null;
		// Empty input, an empty array or unparseable JSON all leave buffer null, so the method
		// returns "".
		if (!TextUtils.isEmpty(value)) {
			try {
				JSONArray jsonArray = new JSONArray(value);
				if (jsonArray.length() > 0) {
					buffer = new StringBuffer();
					boolean first = true;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						// Array entries that are not objects are skipped. An object with no "v"
						// still adds an empty line, because optString returns "".
						if (jsonObject == null)
							continue;

						String v = jsonObject.optString("v");
						// The flag puts a newline only between entries and never before the first
						// one.
						if (!first) {
							buffer.append("\n");
						}
						first = false;
						buffer.append(v);

						values.add(v);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return buffer != null ? buffer.toString() : "";
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnFinish:
			finish();
			break;
		// 返回
		case R.id.btnBack:
			finish();
			break;
		// 跳转到扫描界面
		case R.id.btnScanCard:

			// At status 4, scanning asks the server to re-verify instead of opening the camera.
			if (4 == this.verificationStatus) {
				reVerify();
			} else {
				startActivity(new Intent(getApplicationContext(),
						CameraActivity.class));
			}
			break;

		// 知道了
		case R.id.btnOk:
			finish();
			break;
		// 重新扫描 ID
		case R.id.btnRescan:
			reVerify();
			break;
		// 确定 名片信息
		case R.id.btnConfirm:

			try {
				String userId = this.userId;
				// Sends only userId to the confirmVerifyInfo endpoint, and
				// DealVerificationSelectCallback handles the reply. Any exception thrown while
				// building or sending the request is printed and the screen stays open.
				DealVerificationSelectCallback callback = new DealVerificationSelectCallback(
						this, this, false);
				RequestParams params = new RequestParams();
				params.put("userId", userId);
				ApiClient.request(
						"https://api.cardapp.example/profile/confirmVerifyInfo",
						params, callback);

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 报错
		case R.id.btnReportError:
			// Id 1000 is the one onCreateDialog builds the report-error dialog for.
			showDialog(1000, null);
			break;
		default:
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);

		switch (id) {
		case 1000:

			builder.setMessage(R.string.reporterrormsg);
			builder.setNegativeButton(R.string.cancelreport, null);
			// Only the positive button acts; the cancel button has no listener and just closes the
			// dialog.
			builder.setPositiveButton(R.string.confirm,
					new ReportWrongClickListener(this));

			break;
		// Any other id still returns a dialog from the empty builder.
		default:
			break;
		}

		return builder.create();
	}

	/**
	 * Used both by the rescan button and by the scan button at status 4. It posts userId to the
	 * reVerify endpoint, and DealVerificationCameraCallback handles the reply.
	 */
	private void reVerify() {
		String userId = this.userId;
		DealVerificationCameraCallback callback = new DealVerificationCameraCallback(
				this, this, false);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		ApiClient.request("https://api.cardapp.example/profile/reVerify",
				params, callback);
	}

	@Override
	protected void onDestroy() {

		// Matches the single registration in onCreate.
		if (this.statusReceiver != null) {
			unregisterReceiver(this.statusReceiver);
		}

		super.onDestroy();
	}
}
