/*
 * Turns a long press on a video row into a delete confirmation dialog. The delete and cancel
 * handlers receive this listener and read its adapter, position and video to act on the pressed
 * row.
 */
package com.pellezo.mobile.adapter;

import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.ExtraInfo;
import com.pellezo.mobile.view.AlertDialogBuilder;

final class VideoLongClickListener implements View.OnLongClickListener {
	final VideoCheckAdapter adapter;
	final int position;
	final ExtraInfo video;

	VideoLongClickListener(VideoCheckAdapter adapter, int position, ExtraInfo pExtraInfo) {
		this.adapter = adapter;
		this.position = position;
		this.video = pExtraInfo;
	}

	@Override
	public boolean onLongClick(View v) {
		// A non-negative position opens the dialog and returns true, consuming the press so no
		// ordinary click follows; otherwise it returns false.
		if(position >= 0) {
			AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(adapter.context);
			dialogBuilder.setMessage(adapter.context.getString(R.string.delete_sure));
			dialogBuilder.setTitle(adapter.context.getString(R.string.prompt));
			dialogBuilder.setPositiveButton(adapter.context.getString(R.string.btn_delete),
                    new DeleteConfirmListener(this));
			dialogBuilder.setNegativeButton(adapter.context.getString(R.string.cancel),
                    new CancelDeleteListener(this));
			dialogBuilder.create().show();
			return true;
		}
		return false;
	}
}
