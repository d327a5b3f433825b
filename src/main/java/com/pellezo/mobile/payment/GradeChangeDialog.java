/*
 * Single-button dialog on the change-level layout. The first message replaces the layout default
 * only when set. The second line is hidden when empty. The button runs confirmListener, if set,
 * before dismissing.
 */
package com.pellezo.mobile.payment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;

public final class GradeChangeDialog extends Dialog {

	private String message;

	private String secondMessage;

	View.OnClickListener confirmListener;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_change_level);

		if (!TextUtils.isEmpty(this.message)) {
			((TextView) this.findViewById(R.id.dialog_message)).setText(this.message);
		}
		if (!TextUtils.isEmpty(this.secondMessage)) {
			((TextView) this.findViewById(R.id.dialog_message2)).setText(this.secondMessage);
		} else {
			// GONE rather than INVISIBLE, so the missing second line takes no space.
			this.findViewById(R.id.dialog_message2).setVisibility(View.GONE);
		}

		this.findViewById(R.id.btn_i_konw).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
				// The dismiss runs even when confirmListener is null, so the button always closes
				// the dialog.
				GradeChangeDialog.this.dismiss();
			}
		});

	}

	protected GradeChangeDialog(Context context) {
		super(context);
	}
    
}
