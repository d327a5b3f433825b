/*
 * Lets the current user pick one message template and leave it on the card of the user named by
 * the targetId extra. onCreate shows the user's own company, title and name, then posts for the
 * template list with a LeaveMessageCallback built on this activity. Tapping a template makes it
 * the only enabled one, and the send button posts userId, cardId and templateId through
 * LeaveMessageSendCallback. showLimitDialog picks between the max-messages dialog and an upgrade
 * prompt. onItemClick needs templates, templateAdapter and selectedTemplate to be set before the
 * first tap.
 */
package com.pellezo.mobile.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.adapter.LeaveMessageAdapter;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.Detail;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.view.CommonDialog;

import java.util.ArrayList;

public class LeaveMessageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	Context context;
	Dialog loadingDialog;
	ArrayList<Detail> templates;
	LeaveMessageAdapter templateAdapter;

	ListView listView;

	private String targetId;
	private String userId;

	Detail selectedTemplate;

	// Shows the limit-reached dialog, or otherwise the upgrade prompt
	void showLimitDialog(String message, boolean reachedMax) {
		if (reachedMax) {
			// Kept in loadingDialog; the dialog gets this activity, which MaxDialogCloseListener
			// finishes from its close button.
			loadingDialog = new MaxLeaveMessageDialog(this, this, R.style.Dialog_No_Board, message);
			loadingDialog.show();
		} else {
			CommonDialog dialog = new CommonDialog(context);
			dialog.setMessage(message);
			dialog.setConfirmText(getString(R.string.upgrade_vip));
			dialog.setCancelText(getString(R.string.next_time));
			// The upgrade prompt's button and dismiss handling come from listeners built with this
			// activity.
			dialog.setListener(new CommodityDetailOpener(this));
			dialog.setOnDismissListener(new FinishOnDismissListener(this));
			dialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_message);

		context = this;
		userId = PreferenceUtil.getString("userID", "0");
		// The starting intent must carry an extras bundle; targetId is later sent as cardId.
		targetId = getIntent().getExtras().getString("targetId");
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.lm_toast_layout).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.leave_message_list);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);

		TextView userInfoTextView = (TextView) findViewById(R.id.user_info);

		User selfUser = UserDao.getSelfUser(this, userId);
		// With no locally stored self user, the label keeps its layout text.
		if (selfUser != null) {
			String company = selfUser.getCompany();
			String title = selfUser.getTitle();
			String name = selfUser.getDisplayName();

			// Joins the non-empty parts with spaces, e.g. company "C", empty title, name "N" gives
			// "C N"; an empty company and title "T" gives " T".
			StringBuilder builder = new StringBuilder();
			if (!TextUtils.isEmpty(company)) {
				builder.append(company);
			}

			if (!TextUtils.isEmpty(title)) {
				builder.append(' ').append(title);
			}

			if (!TextUtils.isEmpty(name)) {
				builder.append(' ').append(name);
			}

			userInfoTextView.setText(builder.toString());
		}

		findViewById(R.id.button_leave_message).setOnClickListener(this);

		loadSocialTemplates();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Positions include header rows, so the header count is subtracted; with one header,
		// position 1 is templates[0].
		if (position < templates.size() + listView.getHeaderViewsCount()) {
			Detail bean = templates.get(position
					- listView.getHeaderViewsCount());
			// The enabled flag marks the one selected template; tapping it again changes nothing.
			if (!bean.isEnabled()) {
				bean.setEnabled(true);
				selectedTemplate.setEnabled(false);
				selectedTemplate = bean;
				templateAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {
		closePage();
	}

	private void closePage() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			closePage();
			break;
		case R.id.button_leave_message:
			sendLeaveMessage();
			break;
		case R.id.lm_toast_layout:
			// A new DiffDialog is built on every tap; DiffDialogDismissListener closes it.
			DiffDialog dialog = new DiffDialog(this, this, R.style.Dialog_No_Board);
			dialog.show();
			break;
		}
	}

	private void loadSocialTemplates() {
		// load social template
		LeaveMessageCallback callback = new LeaveMessageCallback(this, this, true);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		ApiClient.postAsync("http://api.cardapp.example/letter/leaveMsgP",
				params, callback);
	}

	private void sendLeaveMessage() {
		// send leave message
		if (selectedTemplate != null) {
			LeaveMessageSendCallback callback = new LeaveMessageSendCallback(this, this, true);
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("cardId", targetId);
			params.put("templateId", selectedTemplate.getValue());
			ApiClient.postAsync("http://api.cardapp.example/letter/addLeaveMsg",
					params, callback);
		}

	}
}
