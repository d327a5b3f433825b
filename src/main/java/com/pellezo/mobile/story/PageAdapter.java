package com.pellezo.mobile.story;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The story pager's pages, one plain page per background colour, and the link from the pager's
 * events to the pages' animation views.
 */
final class PageAdapter extends PagerAdapter {
    private final StoryActivity activity;
    private final int[] backgrounds;

    PageAdapter(StoryActivity activity, int[] backgrounds) {
        this.activity = activity;
        this.backgrounds = backgrounds;
    }

    @Override
    public int getCount() {
        return backgrounds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = new View(activity);
        page.setBackgroundColor(backgrounds[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Replays the show animations of the page that the pager settled on. */
    public void showPage(int page) {
        for (AnimView view : activity.pageViews) {
            view.showPage(page);
        }
    }

    /** Moves the scroll-driven animations of the page being scrolled. */
    public void updateAnimations(int position, float progress, int direction) {
        for (AnimView view : activity.pageViews) {
            view.updateAnimations(position, progress, direction);
        }
    }
}
