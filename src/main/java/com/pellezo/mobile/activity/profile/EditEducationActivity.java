/*
 * Lets the user add, edit or delete one education entry (school, major, degree and start and end
 * dates) on the form built by EditHistoryBaseActivity. onCreate switches to edit mode when an
 * Education comes in the intent, and from then on isNewAdd picks between the add and update
 * requests and between local insert and update. When AppConfig.syncEnabled is set, Save only posts
 * to the server and hands the response to a callback object. Otherwise it writes through
 * EducationDao, starts MessageService and closes after a short delay. The school is chosen in
 * SelectSchoolActivity and comes back through onActivityResult, which also sets the school id sent
 * on save.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.model.entity.Education;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;
import com.loopj.android.http.RequestParams;

/**
 * 编辑教育背景
 */
public class EditEducationActivity extends EditHistoryBaseActivity implements View.OnClickListener {
	/**
	 * Stays true unless onCreate receives an Education to edit; when false, Save sends the update
	 * request (with the record id) or calls updateEducation instead of inserting.
	 */
	private boolean isNewAdd = true;
	/**
	 * Id of the record being edited; empty for a new entry, so Save generates one with
	 * CommonUtil.randomId().
	 */
	private String educationId;

	private PopupWindow popupWindow;
	/**
	 * Never null after onCreate, because it starts as a new Education and is replaced only by a
	 * non-null extra. It carries the school id picked in SelectSchoolActivity until Save.
	 */
	Education education;

	private TextView schoolValueView;

	/**
	 * Created in onCreate and used only to delay closing after a local save.
	 */
	private Handler handler;

	// 设置成功结果并关闭页面
	void finishWithResult() {
		// Reports RESULT_OK to the activity that started this one before closing.
		setResult(RESULT_OK);
		finish();
	}

	// 请求服务器删除当前教育经历
	void deleteEducation() {
		// Sends the user id and record id as parameters of a GET request, with
		// EducationDeleteCallback receiving the response. It relies on education, which onCreate
		// always sets.
		String currentUserId = userId;
		String id = education.getEducationId();
		EducationDeleteCallback deleteCallback = new EducationDeleteCallback(this, this, true);
		RequestParams params = new RequestParams();
		params.put("userId", currentUserId);
		params.put("id", id);
		ApiClient.get("http://api.cardapp.example/profile/deleteUserSchool", params, deleteCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first: the base onCreate inflates the shared layout and binds every field used
		// below.
		super.onCreate(savedInstanceState);
		// The base class passes these tips to the start and end date popups when a date row is
		// tapped.
		dateBiggerTip = getString(R.string.enter_school_date_bigger);
		dateLessTip = getString(R.string.gratuation_less);
		// The free-text school field is hidden and the picker row is shown instead, so a school
		// only comes from SelectSchoolActivity or from the record being edited.
		schoolEditText.setVisibility(View.GONE);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_school_select);
		layout.setVisibility(View.VISIBLE);
		layout.setOnClickListener(this);
		schoolValueView = (TextView) findViewById(R.id.tv_school_value);
		education = new Education();
		handler = new Handler();
		// Edit mode only when a serialized Education is stored under "extras"; otherwise the form
		// stays empty and isNewAdd stays true.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("extras") != null) {
			education = (Education) getIntent().getExtras().getSerializable("extras");
			if (education != null) {
				isNewAdd = false;
				educationId = education.getEducationId();
				// Replaces the inherited userId with the record's owner, so the save and delete
				// requests use that id.
				userId = education.getUserId();
				deleteLayout.setVisibility(View.VISIBLE);
				deleteTextView.setText(getString(R.string.deleteEducation));
				schoolValueView.setText(education.getSchool());
				majorEditText.setContent(education.getMajor());
				majorEditText.setCursorPosition(education.getMajor().length());
				degreeEditText.setContent(education.getDegree());
				startTimeValueView.setText(education.getStartTime());
				endTimeValueView.setText(education.getEndTime());
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnRight:
			// School, major, degree and start time are required; end time may be empty.
			boolean isSaveTime = false;
			if (!TextUtils.isEmpty(schoolValueView.getText().toString().trim())
					&& !TextUtils.isEmpty(majorEditText.getContent().trim())
					&& !TextUtils.isEmpty(degreeEditText.getContent().trim())
					&& !TextUtils.isEmpty(startTimeValueView.getText().toString().trim())) {
				isSaveTime = true;
			}
			if (isSaveTime) {
				if (NetworkUtil.isNetworkAvailable(EditEducationActivity.this)) {
					education.setUserId(userId);
					// An existing record keeps its id; a new one gets a random id, which the add
					// request does not send.
					if (!TextUtils.isEmpty(educationId)) {
						education.setEducationId(educationId);
					} else {
						education.setEducationId(CommonUtil.randomId());
					}
					education.setSchool(schoolValueView.getText().toString().trim());
					education.setMajor(majorEditText.getContent().trim());
					education.setDegree(degreeEditText.getContent().trim());
					education.setStartTime(startTimeValueView.getText().toString().trim());
					// An empty end time is saved as the localized till_now string, and that string
					// is what formatDateParam receives.
					if (!TextUtils.isEmpty(endTimeValueView.getText().toString().trim())) {
						education.setEndTime(endTimeValueView.getText().toString().trim());
					} else {
						education.setEndTime(getString(R.string.till_now));
					}
					// With sync enabled, the entry is written only on the server. The return skips
					// the local database, setResult and the delayed close, so nothing in this
					// method closes the screen on that path.
					if (AppConfig.syncEnabled) {
						Logger.debug("isNewAdd="+isNewAdd);
						if (isNewAdd) {
							EducationSaveCallback saveCallback = new EducationSaveCallback(this, EditEducationActivity.this, true);
							RequestParams params = new RequestParams();
							params.put("userId", education.getUserId());
							params.put("school", education.getSchool());
							params.put("schoolId", education.getSchoolId());
							params.put("major", education.getMajor());
							params.put("degree", education.getDegree());
							params.put("start_time", CommonUtil.formatDateParam(education.getStartTime()));
							params.put("end_time", CommonUtil.formatDateParam(education.getEndTime()));
							ApiClient.post("https://api.cardapp.example/profile/addUserSchool", params, saveCallback);
						} else {
							EducationStoreCallback storeCallback = new EducationStoreCallback(this, EditEducationActivity.this, true);
							RequestParams params = new RequestParams();
							params.put("userId", education.getUserId());
							params.put("id", education.getEducationId());
							params.put("school", education.getSchool());
							params.put("schoolId", education.getSchoolId());
							params.put("major", education.getMajor());
							params.put("degree", education.getDegree());
							params.put("start_time", CommonUtil.formatDateParam(education.getStartTime()));
							params.put("end_time", CommonUtil.formatDateParam(education.getEndTime()));
							ApiClient.post("https://api.cardapp.example/profile/updateUserSchool", params, storeCallback);
						}
						return;
					}
					// Local path: an insert calls setFlagOne and an update calls addFlagTwo before
					// EducationDao writes the record.
					if (isNewAdd) {
						education.setFlagOne();
						EducationDao.insertEducation(getApplicationContext(), education);
					} else {
						education.addFlagTwo();
						EducationDao.updateEducation(getApplicationContext(), education);
					}
					setResult(RESULT_OK);
					// After the local write, MessageService is started with the
					// "mobile.sync.start" action.
					Intent intent = new Intent(getApplicationContext(), MessageService.class);
					intent.setAction("mobile.sync.start");
					startService(intent);
					// Closing waits 500 ms on the handler, through an EducationFinishTask that
					// holds this activity.
					handler.postDelayed(new EducationFinishTask(this), 500);
				} else {
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.tip_network_error));
				}
			} else {
				// Only the first empty field, checked in the same order as above, gets a message.
				// The start time has no field to focus, so it only shows a toast.
				if (TextUtils.isEmpty(schoolValueView.getText().toString().trim())) {
					schoolEditText.requestFocus();
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.schoolisneeded));
				} else if (TextUtils.isEmpty(majorEditText.getContent().trim())) {
					majorEditText.requestFocus();
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.majorisneeded));
				} else if (TextUtils.isEmpty(degreeEditText.getContent().trim())) {
					degreeEditText.requestFocus();
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.degreeisneeded));
				} else if (TextUtils.isEmpty(startTimeValueView.getText().toString().trim())) {
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.starttime_is_needed));
				}
			}
			break;
		case R.id.layout_school_select:
			Intent intent = new Intent(getApplicationContext(), SelectSchoolActivity.class);
			// The current choice is passed to the picker only when both the school id and the name
			// are non-empty.
			if (education != null && !TextUtils.isEmpty(education.getSchoolId()) && !TextUtils.isEmpty(education.getSchool())) {
				intent.putExtra("schoolId", education.getSchoolId());
				intent.putExtra("schoolName", education.getSchool());
			}
			// Request code 0 is the one onActivityResult checks.
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_delete:
			// Shows the confirmation dialog that onCreateDialog builds for id 1003.
			showDialog(1003, null);
			break;
		default:
			// Back and the two date rows are handled by the base class.
			super.onClick(view);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any returned Intent is applied. The int id is stored as
		// text: 42 becomes "42", and a missing key gives Bundle's default 0, which becomes "0".
		if (requestCode == 0 && data != null) {
			int schoolId = data.getExtras().getInt("schoolId");
			String text = data.getExtras().getString("schoolName");
			education.setSchoolId(String.valueOf(schoolId));
			education.setSchool(text);
			schoolValueView.setText(text);
			schoolValueView.requestFocus();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		// Ids other than 1003 return null.
		JwAlertDialog dialog = null;
		switch (id) {
		case 1003:
			dialog = new AlertDialogBuilder(this).setTitle(getString(R.string.deleteEducation)).setMessage(getString(R.string.delete_edu_notice))
					.setPositiveButton(getString(R.string.delete), new EducationSyncDialogListener(EditEducationActivity.this)).setNegativeButton(getString(R.string.cancel), null)
					.build();
			break;
		}
		return dialog;
	}
}
