/*
 * Asks for confirmation before deleting a video. The click shows a dialog whose delete button runs
 * a DeleteVideoListener built from this listener, and whose cancel button just closes the dialog.
 * The adapter, row position and feed are kept for that listener, and the activity and texts come
 * from the adapter's fragment.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.view.View.OnClickListener;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.view.AlertDialogBuilder;

class DeleteVideoClickListener implements OnClickListener {
	final ReferUserAdapter adapter;
	final int position;
	final Feed video;

	DeleteVideoClickListener(
			ReferUserAdapter videosAdapter, int i, Feed feed) {
		this.adapter = videosAdapter;
		this.position = i;
		this.video = feed;
	}

	@Override
	public void onClick(View v) {
		// 删除确认弹出框
		AlertDialogBuilder dialog_delete_verify = new AlertDialogBuilder(
				adapter.fragment.getActivity())
				.setMessage(
						adapter.fragment.getActivity().getString(
								R.string.delete_verify))
				.setPositiveButton(
						adapter.fragment.getActivity().getString(
								R.string.btn_delete), new DeleteVideoListener(
								this))
				.setNegativeButton(
						adapter.fragment.getActivity().getString(
								R.string.btn_cancel), null);

		dialog_delete_verify.create().show();
	}
}
