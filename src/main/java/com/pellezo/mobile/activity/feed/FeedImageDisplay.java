/*
 * Maps feed type codes to FeedAdapter row kinds and prepares image views before loading.
 * createLoadingListener sizes the container and image to the requested box on a grey background,
 * then returns a FeedImageLoadListener that adjusts them once the load ends.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ViewUtils;

public final class FeedImageDisplay {
    public static int viewTypeOf(int type) {
        // Types not listed, such as 8 or 13, fall through to NORMAL after the switch; for example,
        // 9 gives FORWARD, view type 2, and 999 gives HEADLINE_GROUP.
        switch (type) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 18:
            return FeedViewType.NORMAL.viewType;
        case 4:
        case 9:
        case 10:
        case 11:
        case 12:
        case 15:
        case 16:
        case 17:
        case 19:
        case 21:
            return FeedViewType.FORWARD.viewType;
        case 5:
        case 6:
        case 7:
        case 14:
        case 20:
            return FeedViewType.NEWS.viewType;

        case 999:
            return FeedViewType.HEADLINE_GROUP.viewType;

        case 998:
            return FeedViewType.FRIEND_RECOMMEND.viewType;

        }
        return FeedViewType.NORMAL.viewType;
    }

    public static ImageLoadingListener createLoadingListener(Context context,
            ViewGroup group, ImageView imageView, int width, int height) {
        ImageLoadingListener mAnimateFirstListener = new FeedImageLoadListener(
                context, group, width, height, imageView);

        // 调整ImageView大小

        ViewUtils.setGroupSize(group, width, height);
        // The grey stays until the listener replaces it when loading completes or fails.
        group.setBackgroundColor(context.getResources().getColor(
                R.color.grey_divide_line));
        ViewUtils.setImageSize(imageView, width, height, false);
        return mAnimateFirstListener;
    }
}
