/*
 * Receives the outcome of a location lookup made for the chat screen. Both outcomes dismiss the
 * progress dialog and cancel outstanding requests. On success a location message is sent and
 * appended to the shared message list; on failure a toast is shown.
 */
package com.pellezo.mobile.activity.chat;

import com.pellezo.mobile.LocationCallback;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;
import com.meltavex.mobile.rmsdk.locate.RenRenLocation;

final class ChatLocationCallback implements LocationCallback {
    final ChatActivity activity;

    ChatLocationCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public final void onLocated(RenRenLocation location) {
        // The negated condition dismisses only when a dialog exists, is showing and the activity
        // is not finishing.
        if (!(this.activity.progressDialog == null || !this.activity.progressDialog.isShowing() || this.activity.isFinishing())) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.cancelRequests();
        // sendLocation uses the activity's callback, so the progress of this message is reported
        // like any other sent message.
        this.activity.pendingMessage = this.activity.messageFactory.sendLocation(location.longitude, location.latitude, location.address, this.activity.messageCallback);
        this.activity.messages.add(this.activity.pendingMessage);
    }

    public final void onLocateFailed() {
        if (!(this.activity.progressDialog == null || !this.activity.progressDialog.isShowing() || this.activity.isFinishing())) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.cancelRequests();
        ToastUtil.showMessage(this.activity, this.activity.getString(R.string.locate_error));
    }
}
