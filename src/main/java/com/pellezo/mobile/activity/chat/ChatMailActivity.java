/*
 * Compose screen for a mail-style chat message with a title and content. The "flag" extra sets the
 * mode. In "send" mode the typed text goes back to the caller with result 1107. In "reply" mode
 * the title is prefilled with a reply prefix, and the text goes back with 1108 when a
 * MessageSender was obtained. Text watchers call updateSendButtonState, which keeps Send enabled
 * only for valid lengths.
 */
package com.pellezo.mobile.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.message.MessageManager;
import com.pellezo.mobile.message.packet.MessageSender;

public class ChatMailActivity extends BaseActivity implements View.OnClickListener {
	private MessageSender messageSender;
	private InputMethodManager inputMethodManager;
	private String mode;
	Button sendButton;
	EditText titleEdit;
	EditText contentEdit;
	TextView countView;
	CharSequence titleSequence;
	CharSequence contentSequence;
	private Button backButton;
	private String titleText = "";
	private String contentText = "";

	// Send is allowed only for a title of 1-50 and a content of 1-1000 characters
	static void updateSendButtonState(ChatMailActivity activity) {
		// For example, a 50-character title with 1000 characters of content enables Send, while a
		// 51st title character or empty content disables it again.
		int titleLength = activity.titleEdit.getText().length();
		int contentLength = activity.contentEdit.getText().length();
		if (titleLength > 0 && titleLength <= 50 && contentLength > 0
				&& contentLength <= 1000) {
			activity.sendButton.setEnabled(true);
		} else {
			activity.sendButton.setEnabled(false);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_send_mail);
		this.backButton = (Button) findViewById(R.id.back_btn);
		this.sendButton = (Button) findViewById(R.id.send_btn);
		// The title is prefilled before the watchers are added, so Send stays disabled in reply
		// mode until the user edits a field.
		this.sendButton.setEnabled(false);
		this.titleEdit = (EditText) findViewById(R.id.edt_mail_title);
		this.contentEdit = (EditText) findViewById(R.id.edt_mail_content);
		this.countView = (TextView) findViewById(R.id.mail_num);
		this.countView.setVisibility(View.INVISIBLE);
		this.backButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		// "input_method" is the system-service name for the input method manager.
		this.inputMethodManager = ((InputMethodManager) getSystemService("input_method"));

		// The "flag" extra must be present; a null mode throws at the equals check.
		this.mode = getIntent().getExtras().getString("flag");
		if (this.mode.equals("reply")) {
			String title = getIntent().getExtras().getString("title");
			String targetId = getIntent().getExtras().getString("targetId");
			String name = getIntent().getExtras().getString("name");
			String url = getIntent().getExtras().getString("url");
			// The prefix is added only once: a title already starting with the reply string plus
			// ":" is kept, and "Hello" becomes that prefix followed by "Hello".
			if (!title.startsWith(getString(R.string.rely) + ":")) {
				title = getString(R.string.rely) + ":" + title;
			}
			this.titleEdit.setText(title);
			this.contentEdit.setFocusable(true);
			this.contentEdit.requestFocus();
			// messageSender is obtained only in reply mode, so it is null in send mode.
			this.messageSender = MessageManager.getInstance().getSender(targetId, name, url);
		}
		this.titleEdit.addTextChangedListener(new MailTitleWatcher(this));
		this.contentEdit.addTextChangedListener(new MailContentWatcher(this));
		this.contentEdit.setOnFocusChangeListener(new MailFocusListener(this));
	}

	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// Going back in send mode returns an empty title and content with 1107. In reply mode no
		// result is set, so the caller gets the default cancelled result.
		case R.id.back_btn:
			hideKeyboard();

			if (this.mode.equals("send")) {
				intent = new Intent();
				intent.putExtra("flag", this.mode);
				intent.putExtra("title", "");
				intent.putExtra("content", "");
				this.setResult(1107, intent);
			}
			finish();
			break;
		case R.id.send_btn:
			this.hideKeyboard();
			this.titleText = this.titleEdit.getText().toString();
			this.contentText = this.contentEdit.getText().toString();

			// The text is only handed back through the result. In reply mode with no sender, no
			// result is set and the screen just closes.
			if (this.mode.equals("send")) {
				intent = new Intent();
				intent.putExtra("flag", this.mode);
				intent.putExtra("title", this.titleText);
				intent.putExtra("content", this.contentText);
				this.setResult(1107, intent);
			} else if ((this.mode.equals("reply"))
					&& (this.messageSender != null)) {
				intent = new Intent();
				intent.putExtra("flag", this.mode);
				intent.putExtra("title", this.titleText);
				intent.putExtra("content", this.contentText);
				this.setResult(1108, intent);
			}

			this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Does nothing when nothing has focus, and otherwise hides the keyboard for both edit fields'
	 * windows.
	 */
	private void hideKeyboard() {
		if ((this.inputMethodManager == null) || (getCurrentFocus() == null))
			return;
		this.inputMethodManager.hideSoftInputFromWindow(
				this.titleEdit.getWindowToken(), 0);

		this.inputMethodManager.hideSoftInputFromWindow(
				this.contentEdit.getWindowToken(), 0);
	}
}
