/*
 * Handles the check on whether chatting with the target user needs an expense. On success it
 * clears canLoadRemote and saves isNeedExpend under a key built from both user IDs. When no
 * expense is needed and the fragment is attached, it also sets the chat button to the
 * freerenmaichat text and keeps that text in defaultMessage.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.message.convert.MessageParser;
import com.pellezo.mobile.model.response.LetterCheckResponse;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.PreferenceUtil;

final class FreeChatStatusCallback extends JsonHandler<LetterCheckResponse> {
    final BaseOtherProfileFragment owner;
    FreeChatStatusCallback(BaseOtherProfileFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onModelSuccess(LetterCheckResponse baseresponse) {
        LetterCheckResponse amountresponse2 = baseresponse;
        // canLoadRemote is cleared on every success, before the preference is written.
        owner.canLoadRemote = false;
        PreferenceUtil.putBoolean(
                MessageParser.buildFeeKey(owner.userId, owner.targetUserId),
                amountresponse2.isNeedExpend());
        // The stored flag is committed before the UI is touched, so it is saved even when the
        // fragment is detached.
        PreferenceUtil.commit();
        if(!amountresponse2.isNeedExpend() && owner.getActivity() != null) {
            owner.defaultMessage = owner.appContext.getString(R.string.freerenmaichat);
            owner.chatButton.setText(owner.defaultMessage);
        }
    }
}
