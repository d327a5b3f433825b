/*
 * Confirms a video deletion. It removes the item from the fragment's feed list by position,
 * refreshes the adapter, deletes the stored feed by user id and feed id, then shows a success
 * toast.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

import com.pellezo.mobile.R;
import com.pellezo.mobile.db.VideoFeedDao;
import com.pellezo.mobile.util.ToastUtil;

final class DeleteVideoListener implements DialogInterface.OnClickListener {

	final DeleteVideoClickListener clickListener;
	
	DeleteVideoListener(DeleteVideoClickListener lis) {
		clickListener = lis;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Removes by the index captured when the row was bound, so the list must not have shifted
		// between binding and this click.
		clickListener.adapter.fragment.feedItems
				.remove(clickListener.position);
		clickListener.adapter.notifyDataSetChanged();
		VideoFeedDao.deleteVideoFeed(
				clickListener.adapter.fragment.getActivity(),
				clickListener.video.getUserId(),
				clickListener.video.getFeedId());
		ToastUtil.showMessage(clickListener.adapter.fragment.getActivity(),
				clickListener.adapter.fragment.getActivity().getString(
						R.string.delete_ok));
	}

}
