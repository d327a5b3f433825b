package com.tencent.mapapi.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapViewTest {
    private static final GeoPoint PLACE = new GeoPoint(39904200, 116407400);

    /** the overlay's point where the map last drew it */
    private final Point drawn = new Point(-1, -1);

    private Point draw(MapView map) {
        map.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
        return new Point(drawn);
    }

    private static MotionEvent touch(long down, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void mapShowsAPointWithAnOverlayAndFollowsPanAndPinch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapView map = new MapView(host);
        map.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 400, 600);
        map.a(true);
        map.b().a(PLACE);
        assertEquals(12, map.b().a(12));
        map.c().add(new Overlay() {
            @Override
            public void drawOverlay(Canvas canvas, MapView view, boolean changed) {
                view.d().a(PLACE, drawn);
            }
        });

        assertEquals(new Point(200, 300), draw(map));
        GeoPoint corner = map.d().fromPixels(40, 70);
        assertEquals(new Point(40, 70), map.d().toPixels(corner, null));

        // operator pan: the centre moves 100 map pixels east, so the place shows 100 px further left
        map.b().scrollBy(100, 0);
        assertEquals(new Point(100, 300), draw(map));

        // one finger drags the map 60 px to the right
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 200, 300));
        map.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 230, 300));
        map.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 260, 300));
        map.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 260, 300));
        assertEquals(new Point(160, 300), draw(map));

        // two fingers spread from 100 to 200 px apart: one level closer, scale doubles
        float metres = map.d().a(1000f);
        down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 150, 300));
        map.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 150, 300, 250, 300));
        map.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 100, 300, 300, 300));
        map.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << 8), 100, 300, 300, 300));
        map.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 100, 300));
        assertEquals(2 * metres, map.d().a(1000f), 0.01);
        assertEquals(new Point(120, 300), draw(map));
    }
}
