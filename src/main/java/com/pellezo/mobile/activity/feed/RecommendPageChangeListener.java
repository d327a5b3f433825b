/*
 * Forwards ViewPager events to the proxy's pageChangeListener. Each page index is translated
 * through the recommend adapter's getRealPosition, so the listener sees positions in the real data
 * rather than the pager's own index range. When no listener is set, every event is dropped.
 */
package com.pellezo.mobile.activity.feed;

import android.support.v4.view.ViewPager;

final class RecommendPageChangeListener implements ViewPager.OnPageChangeListener {

    final RecommendViewPagerProxy proxy;

    RecommendPageChangeListener(RecommendViewPagerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void onPageSelected(int position) {
        if (proxy.pageChangeListener != null) {
            // The proxy and its listener are read on each event, so a listener set or cleared
            // later takes effect at the next page change.
            proxy.pageChangeListener.onPageSelected(proxy.getRecommendAdapter().getRealPosition(position));
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        if (proxy.pageChangeListener != null) {
            // The index is mapped to the real position too; offsets pass through unchanged.
            proxy.pageChangeListener.onPageScrolled(proxy.getRecommendAdapter().getRealPosition(position),
                                                    positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (proxy.pageChangeListener != null) {
            // The scroll state carries no page index, so it is forwarded unchanged.
            proxy.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
