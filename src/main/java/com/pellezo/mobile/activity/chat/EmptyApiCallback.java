/*
 * A response handler whose success and failure hooks both do nothing, used where the chat screen
 * ignores the result of a request; other hooks keep the behaviour inherited from JsonHandler.
 */
package com.pellezo.mobile.activity.chat;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;

final class EmptyApiCallback extends JsonHandler<BaseResponse> {
    final ChatActivity activity;

    EmptyApiCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelFailure(BaseResponse baseResponse) {
    }

    @Override
    public final void onModelSuccess(BaseResponse baseResponse) {
    }
}
