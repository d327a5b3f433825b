/*
 * Turns PhotoViewActivity's URL list into zoomable PhotoView pages for a ViewPager. In pair mode
 * page n uses entries 2n and 2n+1, and both are requested into the same view. In fallback mode
 * each entry is one page. The adapter reads the activity's list and flag directly each time, so it
 * holds no copy of its own.
 */
package com.pellezo.mobile.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.pellezo.mobile.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {

        final PhotoViewActivity activity;

        PhotoPagerAdapter(PhotoViewActivity activity) {
            this.activity = activity;
        }

        /**
         * In pair mode an odd-length list leaves its last URL without a page. For example, 5 URLs
         * give 5 / 2 = 2 pages.
         */
        @Override
        public int getCount() {
            // pages hold a small/big pair of urls unless in fallback mode
            return (activity.useFallback ? activity.imageUrls.size() : activity.imageUrls.size() / 2);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            PhotoView photoView = new PhotoView(view.getContext());
            view.addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Page 1 in pair mode reads entries 2 and 3. In fallback mode it reads entry 1.
            String[] bigUrls = activity.useFallback ? new String[] { activity.imageUrls.get(position) } : new String[] { activity.imageUrls.get(position * 2),
                activity.imageUrls.get(position * 2 + 1) };

            // The first URL is requested without a listener. In pair mode the second URL is then
            // requested for the same view, with an ImageLoadListener attached.
            ImageLoader.getInstance().displayImage(bigUrls[0], photoView, ImageOptions.picOptions);

            if (bigUrls.length > 1) {
                ImageLoader.getInstance().displayImage(bigUrls[1], photoView, ImageOptions.picOptions, new ImageLoadListener(this));
            }

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned for a page is the PhotoView itself, so matching is by identity.
            return view == object;
        }
    }
