package com.pellezo.mobile.activity.feed;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.pellezo.mobile.view.PagerHost;

/**
 * A pager adapter that takes its count from the recommend adapter's real count through the proxy.
 */
final class RecommendProxyPagerAdapter extends PagerAdapter implements PagerHost {
    final RecommendViewPagerProxy proxy;

    RecommendProxyPagerAdapter(RecommendViewPagerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public final int getCount() {
        // The count is read through the proxy on every call, so a change in the recommend adapter
        // shows up without this adapter being rebuilt.
        return proxy.getRecommendAdapter().getRealCount();
    }
}
