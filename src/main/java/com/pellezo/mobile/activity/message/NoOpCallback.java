package com.pellezo.mobile.activity.message;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;

/**
 * Ignores a JSON reply: both the model-success and model-failure hooks are empty, so a request
 * using it changes no local state.
 */
final class NoOpCallback extends JsonHandler<BaseResponse> {
    final MessageFragment fragment;

    NoOpCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onModelFailure(BaseResponse response) {}

    @Override public void onModelSuccess(BaseResponse response) {}
}
