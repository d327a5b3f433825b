/*
 * Shows one card image in the claim-card pager, taking its URL by position from
 * ClaimCardActivity.cardImageUrls. newInstance stores the position in the arguments, onCreate
 * reads it back, and onCreateView hands the URL to ImageLoader with a CardImageListener.
 */
package com.pellezo.mobile.activity.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LeadPageFragment extends Fragment {
        int position;

        /**
         * Arguments survive fragment recreation by the system, so the position is kept there
         * rather than only in a field.
         */
        public static LeadPageFragment newInstance(int position) {
            LeadPageFragment pageFragment = new LeadPageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("POSITION", position);
            pageFragment.setArguments(bundle);
            return pageFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The position must lie within cardImageUrls, which ClaimCardActivity fills before the
            // adapter is created.
            this.position = this.getArguments().getInt("POSITION");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.claimcard_item, container, false);
            // The progress bar, text and layout below are handed to CardImageListener together
            // with this fragment, for the image load started right after.
            ImageView card = (ImageView) view.findViewById(R.id.cardimage);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_progress);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            // 下载图片
            ImageLoader.getInstance().displayImage(ClaimCardActivity.cardImageUrls[this.position], card, ImageOptions.plainOptions, new CardImageListener(this, pb, tv, layout));
            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
