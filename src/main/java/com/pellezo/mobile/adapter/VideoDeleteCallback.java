/*
 * Receives the parsed BaseResponse of the video delete request sent by DeleteConfirmListener, with
 * success and failure hooks and the originating VideoCheckAdapter.
 */
package com.pellezo.mobile.adapter;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;

final class VideoDeleteCallback extends JsonHandler<BaseResponse> {
    final VideoCheckAdapter adapter;

    VideoDeleteCallback(VideoCheckAdapter pVideoCheckAdapter) {
        this.adapter = pVideoCheckAdapter;
    }

    @Override
    public void onModelSuccess(BaseResponse response) {

    }

    @Override
    public void onModelFailure(BaseResponse response) {

    }
}
