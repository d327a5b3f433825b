/*
 * Receives pages fetched by FeedServerLoader and updates the fragment's footer, list position and
 * error toasts; FeedServerLoader itself writes the fetched rows to the cache. Load-more and
 * refresh responses share the footer logic: a non-empty page sets hasMore and makes the footer
 * clickable for the next page, and an empty page shows the end text and removes the click. For a
 * successful load-more, the list jumps to where the previously cached newest feed falls in the new
 * page. While the fragment is attached, each load ends the list's refresh state and destroys
 * loader 1, so the next request builds a new FeedServerLoader with new args.
 */
package com.pellezo.mobile.activity.feed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.model.response.FeedPageResponse;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

import java.util.Collections;

import org.apache.http.client.HttpResponseException;

final class FeedLoaderCallbacks implements LoaderManager.LoaderCallbacks<FeedPageResponse> {
    final FeedFragment feedFragment;

    FeedLoaderCallbacks(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void onLoadFinished(Loader<FeedPageResponse> feedPageResponseLoader, FeedPageResponse response) {
        Logger.debug("feedload", "onLoadFinished() ： server");
        // loadingMore is cleared only for refresh responses; a load-more response leaves it as it
        // was.
        if (!response.isLoadMore()) {
            feedFragment.loadingMore = false;
        }

        // For a detached fragment nothing is updated and loader 1 is not destroyed.
        if (feedFragment.isAdded()) {
            if (response.isLoadMore()) {  //设置加载到底
                if (CommentListResponse.isSuccess(response)) {
                    feedFragment.hasMore = response.getFeeds() != null && !response.getFeeds().isEmpty(); 
                    if (feedFragment.hasMore) {
                        feedFragment.footerText.setText(feedFragment.getString(R.string.load_more));
                        feedFragment.footerProgress.setVisibility(View.GONE);
                        feedFragment.footerView.setOnClickListener(feedFragment);
                    } else {
                        feedFragment.footerText.setText(feedFragment.getString(R.string.no_load_more));
                        feedFragment.footerProgress.setVisibility(View.GONE);
                        feedFragment.footerView.setOnClickListener(null);
                    }

                    //滚动到上次刷新的位置
                    int position = 0;
                    if (response.getFeeds() != null) {
                        //获取缓存最大的indexing
                        long maxIndexing = PreferenceUtil.getLong(feedFragment.userId, "MAX_INDEXING_" + feedFragment.feedType, 0L);
                        // feedComparator reads only the indexing, so that is the only field the
                        // search key needs.
                        Feed key = new Feed(7);
                        key.setIndexing(maxIndexing);
                        //二分法查找
                        position = Collections.binarySearch(response.getFeeds(), key, feedFragment.feedComparator);

                        // 更新MAX_INDEXING (搜索结果为加载更多结果中的最大Indexing)
                        if (position != 0) {
                            // A result of 0 means the cached maximum matches the page's first
                            // feed. Any other result stores the response's max id as the new
                            // maximum.
                            PreferenceUtil.putLong(feedFragment.userId, "MAX_INDEXING_" + feedFragment.feedType, response.getMaxId());
                            PreferenceUtil.apply();
                        }
                        // A miss returns -(insertion point) - 1. For example, -4 becomes 3, the
                        // index where a feed with that indexing would go in the descending list.
                        position = position < 0 ? (-position - 1) : position;
                    }
                    feedFragment.feedListView.setSelection(position);
                } else {
                    // The failure text replaces the footer only while its spinner is visible.
                    if (feedFragment.footerProgress.isShown()) {
                        feedFragment.footerProgress.setVisibility(View.GONE);
                        feedFragment.footerText.setText(feedFragment.getString(R.string.loadfailed));
                    }
                    if (response.getError() != null) {
                        showErrorTip(response.getError());
                    }
                }
                feedFragment.feedListView.onLoadMoreComplete();
            } else { //设置刷新完成
                if (CommentListResponse.isSuccess(response)) {
                    feedFragment.hasMore = response.getFeeds() != null && !response.getFeeds().isEmpty();
                    if (feedFragment.hasMore) {
                        feedFragment.footerText.setText(feedFragment.getString(R.string.load_more));
                        feedFragment.footerProgress.setVisibility(View.GONE);
                        feedFragment.footerView.setOnClickListener(feedFragment);
                    } else {
                        feedFragment.footerText.setText(feedFragment.getString(R.string.no_load_more));
                        feedFragment.footerProgress.setVisibility(View.GONE);
                        feedFragment.footerView.setOnClickListener(null);
                    }
                } else {
                    if (feedFragment.footerProgress.isShown()) {
                        feedFragment.footerProgress.setVisibility(View.GONE);
                        feedFragment.footerText.setText(feedFragment.getString(R.string.loadfailed));
                    }
                    if (response.getError() != null) {
                        showErrorTip(response.getError());
                    }
                }
            }
            // Called for both kinds of response; for load-more it follows onLoadMoreComplete.
            feedFragment.feedListView.onRefreshComplete();
            //销毁loader
            feedFragment.getLoaderManager().destroyLoader(1);
        }
    }

    /*
     * 显示错误提示
     */
    private static void showErrorTip(Exception error) {
        // An HttpResponseException with a status of 100 or more gets the request-failed text;
        // every other error is shown as a network error.
        boolean isHttpFail = (error instanceof HttpResponseException) && ((HttpResponseException) error).getStatusCode() >= 100;
        String msg;
        if (isHttpFail) {
            msg = JwApplication.getAppContext().getString(R.string.tip_request_failed);
        } else {
            msg = JwApplication.getAppContext().getString(R.string.tip_network_error);
        }
        ToastUtil.showMessageWithDuration(JwApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
    }

    @Override
    public final Loader<FeedPageResponse> onCreateLoader(int i, Bundle bundle) {
        Logger.debug("feedload", "onCreateLoader() ： server");
        // The loader args bundle is passed on, and FeedServerLoader reads its refresh flag.
        return new FeedServerLoader(this, feedFragment.getActivity().getApplicationContext(), bundle);
    }

    @Override
    public final void onLoaderReset(Loader<FeedPageResponse> feedPageResponseLoader) {
    }
}
