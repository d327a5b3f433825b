package com.pellezo.mobile.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pellezo.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The photo pages: small/big url pairs give a page a pair, a list without big pictures a page a url. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    private static int pages(String key, String... urls) {
        Intent open = new Intent().putStringArrayListExtra(key, new ArrayList<String>(Arrays.asList(urls)));
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, open).setup().get();
        return ((ViewPager) photos.findViewById(R.id.photoview_viewpager)).getAdapter().getCount();
    }

    @Test
    public void aPairOrASingleUrlGivesAPage() {
        assertEquals(2, pages("urls", "file:///a-small.jpg", "file:///a.jpg", "file:///b-small.jpg", "file:///b.jpg"));
        assertEquals(3, pages("urls.without.big", "file:///a.jpg", "file:///b.jpg", "file:///c.jpg"));
    }
}
