package com.pellezo.mobile.adapter;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;

/**
 * Answer of ChatMsgViewAdapter.sendRequest (letter check of a receiver): a successful check
 * refreshes the chat screen.
 */
final class ChatRequestCallback extends JsonHandler<BaseResponse> {
    final ChatMsgViewAdapter adapter;

    ChatRequestCallback(ChatMsgViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onModelSuccess(BaseResponse response) {
        adapter.notifyActivity();
    }
}
