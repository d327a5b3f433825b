/*
 * A small confirm dialog on the read-contact layout. The message and confirm label replace the
 * layout's defaults only when non-empty. The cancel button is hidden when there is no cancel
 * label. Confirm runs confirmListener, if one is set, and then dismisses; cancel only dismisses.
 */
package com.pellezo.mobile.payment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.mobile.R;

public final class ChargeDialog extends Dialog {

	private String message;

	private String confirmText;

	private String cancelText;

	View.OnClickListener confirmListener;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_read_contact);

		if (!TextUtils.isEmpty(this.message)) {
			((TextView) this.findViewById(R.id.dialog_message)).setText(this.message);
		}
		if (!TextUtils.isEmpty(this.confirmText)) {
			((Button) this.findViewById(R.id.btn_i_konw)).setText(this.confirmText);
		}

		this.findViewById(R.id.btn_i_konw).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
				// Dismiss runs after the listener, so a listener that throws stops the dismiss.
				ChargeDialog.this.dismiss();
			}
		});

		// A null or empty cancelText hides the button with GONE so it takes no room; its click
		// handler is still attached below.
		if (TextUtils.isEmpty(this.cancelText)) {
			this.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		} else {
			((Button) this.findViewById(R.id.btn_cancel)).setText(this.cancelText);
		}

		this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ChargeDialog.this.dismiss();
			}
		});
	}

	protected ChargeDialog(Context context) {
		super(context);
	}
    
}
