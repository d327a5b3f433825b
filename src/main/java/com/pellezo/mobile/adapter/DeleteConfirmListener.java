/*
 * Handles the delete button of the confirmation dialog: asks the server to delete the video,
 * deletes the matching local database row, then drops the entry from the adapter's list and
 * redraws it.
 */
package com.pellezo.mobile.adapter;

import android.content.DialogInterface;

import com.pellezo.mobile.api.MessageApi;
import com.pellezo.mobile.db.MessageDao;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {final VideoLongClickListener parent;

    DeleteConfirmListener(VideoLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageApi.deleteLetter(parent.adapter.ownerId,
                parent.video.getExtra(), new VideoDeleteCallback(parent.adapter));
        // 删除数据
        String where = "_id=?";
        MessageDao.delete(parent.adapter.context, where, new String[] { parent.video.getNote() });
        // Uses the position captured when the row was bound, and runs at once rather than in
        // VideoDeleteCallback.
        parent.adapter.videos.remove(parent.position);
        parent.adapter.self.notifyDataSetChanged();
    }
}
