/*
 * Finishes a news detail load from cache. Whether the relevant-news request succeeds, fails as a
 * model, or fails as a request, the cached related list from the holder becomes the response
 * contents and onNewsDetailLoaded is called. On a request failure an empty RelatedInfoResponse is
 * built to carry the list, so this class never calls onNewsDetailFailed.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.RelatedInfoResponse;

final class NewsRelevantsCallback extends JsonHandler<RelatedInfoResponse> {
    final RelatedNewsHolder holder;
    final FeedPresenter presenter;

    NewsRelevantsCallback(FeedPresenter feedPresenter, RelatedNewsHolder relatedNewsHolder) {
        super();
        this.presenter = feedPresenter;
        this.holder = relatedNewsHolder;
    }

    @Override
    public final void onModelFailure(RelatedInfoResponse relatedInfoResponse) {
        relatedInfoResponse.setContents(this.holder.getRelatedNews());
        presenter.onNewsDetailLoaded(relatedInfoResponse);
    }

    @Override
    public final void onModelSuccess(RelatedInfoResponse relatedInfoResponse) {
        relatedInfoResponse.setContents(this.holder.getRelatedNews());
        presenter.onNewsDetailLoaded(relatedInfoResponse);
    }

    @Override
    public final void onRequestFailed(Throwable error, String content) {
        RelatedInfoResponse relatedInfoResponse = new RelatedInfoResponse();
        relatedInfoResponse.setContents(this.holder.getRelatedNews());
        presenter.onNewsDetailLoaded(relatedInfoResponse);
    }
}
