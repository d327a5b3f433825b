package com.pellezo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.mobile.cache.DataCache;
import com.pellezo.mobile.cache.DataCacheBuilder;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start of the process: the image loader and the cache of server answers are ready. */
@RunWith(RobolectricTestRunner.class)
public class JwApplicationTest {

    @Test
    public void startSetsUpImageLoaderAndAnswerCache() {
        assertTrue(ImageLoader.getInstance().isInited());
        DataCache cache = JwApplication.getInstance().getCache();
        ArrayList<String> list = new ArrayList<String>();
        list.add("a");
        cache.put("k", list);
        assertEquals(list, cache.get("k", ArrayList.class));
        assertNull(cache.get("k", String.class));
    }

    @Test
    public void answersStayOnDiskUntilDeleted() {
        File dir = new File(JwApplication.getInstance().getCacheDir(), "answers");
        DataCache cache = new DataCacheBuilder().setMemoryCacheSize(1)
                .setDiskCache(dir, 1, 1024 * 1024).enableDiskCache().build();
        cache.put("first", "one");
        DataCacheBuilder reopen = new DataCacheBuilder().setDiskCache(dir, 1, 1024 * 1024).enableDiskCache();
        assertEquals("one", reopen.build().get("first", String.class));
        cache.delete("first");
        assertNull(reopen.build().get("first", String.class));
    }
}
