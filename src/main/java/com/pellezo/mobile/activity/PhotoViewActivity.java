/*
 * Full-screen photo browser that takes its URL list from the launching intent and gives it to
 * PhotoPagerAdapter. The "urls" extra is read as small/big pairs. Only when it is absent is
 * "urls.without.big" read, which switches the adapter to one URL per page.
 */
package com.pellezo.mobile.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;

/**
 * <ul>
 * <b>[PhotoViewActivity.java]</b>
 * <li>说明: 大图浏览页面
 * <li>功能: 左右翻动
 * </ul>
 */
public class PhotoViewActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Package-visible so the adapter can read the list on every getCount and instantiateItem.
     */
    ArrayList<String> imageUrls;

    // one url per page instead of small/big pairs
    boolean useFallback = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        viewPager = (ViewPager) findViewById(R.id.photoview_viewpager);

        imageUrls = getIntent().getStringArrayListExtra("urls");

        if (imageUrls == null) {
            imageUrls = getIntent().getStringArrayListExtra("urls.without.big");
            useFallback = true;
        }

        // With neither extra present the activity logs the error and finishes before any adapter
        // is set.
        if (imageUrls == null) {
            Logger.error("PhotoViewActivity :  error params !");
            finish();
            return;
        }

        getApplicationContext();
        viewPager.setAdapter(new PhotoPagerAdapter(this));
    }
}
