/*
 * Handles the full news detail reply. On success it caches the reply's contents as a
 * RelatedNewsHolder under the news_detail key for newsId, which loadNewsDetail checks on later
 * calls, and then passes the reply to the view. A request failure calls onNewsDetailFailed.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.cache.UrlBuilder;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.RelatedInfoResponse;

final class NewsDetailCallback extends JsonHandler<RelatedInfoResponse> {
    final String newsId;
    final FeedPresenter presenter;

    NewsDetailCallback(FeedPresenter feedPresenter, String item) {
        super();
        this.presenter = feedPresenter;
        this.newsId = item;
    }

    @Override
    public final void onModelSuccess(RelatedInfoResponse relatedInfoResponse) {
        // The cache is written before the view is notified, so a load started from that view
        // callback already finds the holder.
        JwApplication.getInstance().getCache().put(
                UrlBuilder.build("http://api.feeds.example/nfd/news_detail/", this.newsId),
                new RelatedNewsHolder(relatedInfoResponse.getContents()));
        presenter.onNewsDetailLoaded(relatedInfoResponse);
    }

    @Override
    public final void onRequestFailed(Throwable error, String content) {
        presenter.onNewsDetailFailed();
    }
}
