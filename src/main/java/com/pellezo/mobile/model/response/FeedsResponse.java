/*
 * Passes its paging values to FeedPageResponse and sets "feeds" as the list key.
 */
package com.pellezo.mobile.model.response;

public final class FeedsResponse extends FeedPageResponse
{
    public FeedsResponse(boolean hasNext, int count, String moreFeedVisitTime)
    {
        super(hasNext, count, moreFeedVisitTime);
        setListKey("feeds");
    }
}
