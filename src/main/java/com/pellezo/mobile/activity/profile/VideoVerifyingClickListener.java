/*
 * Tells the user that a video is still being verified, in a dialog with a single confirm button
 * that only closes it. Texts and the owning activity come from the adapter's fragment.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.view.View.OnClickListener;

import com.pellezo.mobile.R;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;

class VideoVerifyingClickListener implements OnClickListener {
	final ReferUserAdapter adapter;

	VideoVerifyingClickListener(
			ReferUserAdapter videosAdapter) {
		this.adapter = videosAdapter;
	}

	@Override
	public void onClick(View v) {
		JwAlertDialog v_dialog = new AlertDialogBuilder(adapter.fragment
				.getActivity()).setMessage(
				adapter.fragment.getString(R.string.video_verifying))
				.setPositiveButton(adapter.fragment.getString(R.string.confirm), null)
				.create();

		// The dialog can also be closed by touching outside it.
		v_dialog.setCanceledOnTouchOutside(true);
		v_dialog.show();
	}
}
