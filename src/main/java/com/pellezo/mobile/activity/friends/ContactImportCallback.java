/*
 * Handles the server reply to a follow request for one imported contact. On success, the contact
 * goes to the activity's onFollowResult. On a rejected reply or a failed request, the contact's
 * hidden flag is cleared and the adapter redrawn. A rejected reply then gets either the
 * follow-limit handling or a network-error toast.
 */
package com.pellezo.mobile.activity.friends;

import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.model.response.ContactInfo;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ToastUtil;

final class ContactImportCallback extends JsonHandler<CommentListResponse> {

	final FriendsImportFromContactActivity activity;
	final ContactInfo request;

	ContactImportCallback(FriendsImportFromContactActivity activity,
			ContactInfo request) {
		super();
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onModelSuccess(CommentListResponse response) {
		// 1 is the result code passed to onFollowResult; its handling lives there.
		activity.onFollowResult(request, 1);
	}

	@Override
	public void onModelFailure(CommentListResponse response) {
		super.onModelFailure(response);
		// The hidden flag is cleared before the redraw so the contact shows again in the list.
		request.setHidden(false);
		activity.adapter.notifyDataSetChanged();
		// Statuses 9 and 10 go to the shared follow-limit handler with the activity's user id. Any
		// other failing status, for example 3, gets the generic network-error toast.
		if (response.getStatus() == 9
				|| response.getStatus() == 10) {
			CommonUtil.handleFollowLimit(response,activity.userId,activity);
		}else {
			Toast.makeText(activity, R.string.tip_network_error,
					Toast.LENGTH_SHORT).show();

		}
		
	}

	@Override
	public void onRequestFailed(Throwable throwable, String err) {
		super.onRequestFailed(throwable, err);
		// A transport failure always toasts; it never reaches the follow-limit branch.
		ToastUtil.showMessageRes(activity, R.string.tip_network_error,
				Toast.LENGTH_SHORT);
		request.setHidden(false);
		activity.adapter.notifyDataSetChanged();
	}
}
