/*
 * JSON handler bound to the video check activity; both its failure and its success handlers are
 * empty, so the reply content is not read here.
 */
package com.pellezo.mobile.activity.message;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;

final class VideoCheckCallback extends JsonHandler<BaseResponse> {
    final VideoCheckActivity activity;

    VideoCheckCallback(VideoCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onModelFailure(BaseResponse result)
    {
    }

    @Override
    public final void onModelSuccess(BaseResponse result)
    {
    }
}
