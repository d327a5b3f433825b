package com.pellezo.mobile.story;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.pellezo.mobile.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the story images from the assets folder "story/" and keeps them until release. The
 * screen type says which art size the screen takes: 1 for screens up to 800 px high, 2 for 1920
 * px and more, 0 (the 720 x 1280 art) otherwise. Images whose name starts with "fixed_" keep
 * their pixel size and are placed by the alternate offset; all others follow the screen scale.
 */
public final class ImageSource {
    static final String FIXED_PREFIX = "fixed_";

    public static int screenType;

    private final Context context;
    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private final List<Bitmap> loaded = new ArrayList<Bitmap>();

    private ImageSource(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageSource create(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = Math.max(metrics.heightPixels, metrics.widthPixels);
        screenType = height <= 800 ? 1 : height >= 1920 ? 2 : 0;
        return new ImageSource(context);
    }

    public static boolean isScaled(String name) {
        return name == null || !name.startsWith(FIXED_PREFIX);
    }

    public static boolean isPositionedByScale(String name) {
        return isScaled(name);
    }

    /** The image of that name, or null when there is none. */
    public Bitmap load(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        Bitmap bitmap = cache.get(name);
        if (bitmap != null) {
            return bitmap;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open("story/" + name);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.debug("ImageSource", "no image " + name);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap != null) {
            cache.put(name, bitmap);
            loaded.add(bitmap);
        }
        return bitmap;
    }

    /** Forgets the names once all pages hold their images; the images stay until release. */
    public void refresh() {
        cache.clear();
    }

    public void release() {
        cache.clear();
        for (Bitmap bitmap : loaded) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        loaded.clear();
    }
}
