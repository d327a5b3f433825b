package com.pellezo.mobile.activity.message;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;

/**
 * Both outcomes are ignored, so the response has no effect on the screen.
 */
final class VideoCheckCallback extends JsonHandler {
    final VideoCheckActivity activity;

    VideoCheckCallback(VideoCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFailure(BaseResponse result)
    {
    }

    @Override
    public final void onSuccess(BaseResponse result)
    {
    }
}
