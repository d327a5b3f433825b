/*
 * One-button dialog built from dialog_single_button in the Dialog_No_Board style. Message and
 * button text may be set before or after the dialog is shown, because onCreate and every setter
 * call updateViews, which skips views not yet created. A click dismisses the dialog, then forwards
 * to the stored listener.
 */
package com.pellezo.mobile.activity.friends;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.mobile.R;

public class SingleButtonDialog extends Dialog implements View.OnClickListener  {

	private Button button;
	private String buttonText;
	private View.OnClickListener clickListener;
	private TextView messageView;
	private String message;

	public SingleButtonDialog(Context context) {
		super(context, R.style.Dialog_No_Board);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_button);
		messageView = (TextView) findViewById(R.id.dialog_message);
		button = (Button) findViewById(R.id.dialog_btn);
		button.setOnClickListener(this);
		updateViews();
	}

	/**
	 * A null message or button label is shown as empty text.
	 */
	private void updateViews() {
		if(messageView != null) {
			messageView.setText(message == null ? "" : message);
		}
		if(button != null) {
			button.setText(buttonText == null ? "" : buttonText);
		}
	}
	
	/**
	 * Sets the message to the msg_match_too_much string.
	 */
	public final void setTooMuchMessage(int count) {
		message = getContext().getString(R.string.msg_match_too_much);
		updateViews();
	}

	public final void setButton(int res, View.OnClickListener listener) {
		buttonText = getContext().getString(res);
		clickListener = listener;
		updateViews();
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener runs, so the listener always sees it closed.
		dismiss();
		if(clickListener != null) {
			clickListener.onClick(v);
		}
	}
}
