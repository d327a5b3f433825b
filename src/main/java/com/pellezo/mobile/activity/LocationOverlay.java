/*
 * Map overlay that draws a marker once location has been set. It draws a faint blue filled circle,
 * then a stronger outline of the same circle, then an optional icon centred on the screen point
 * computed for location. After that it calls the superclass draw. SoSoMapActivity assigns location
 * and radius directly. While location is null nothing is drawn, not even the superclass part.
 */
package com.pellezo.mobile.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.MapView;

final class LocationOverlay extends com.tencent.mapapi.map.i {

    final SoSoMapActivity activity;
    /**
     * Starts at 0. The value returned by projection.a(radius) is used as the on-screen circle
     * radius.
     */
    float radius = 0;
    GeoPoint location;
    Bitmap icon;

    public LocationOverlay(SoSoMapActivity activity, Bitmap icon) {
        this.activity = activity;
        this.icon = icon;
    }

    /**
     * 说明：画定位时的 气泡和 自己定位的图标
     * 
     * @param canvas
     * @param mapView
     * @param shadow
     */

    @Override
    public final void a(Canvas canvas, MapView mapView, boolean shadow) {
        if (location != null) {
            com.tencent.mapapi.map.k projection = mapView.d();
            Paint paintCircle = new Paint();
            Point ptMyLocation = projection.a(location, null);
            paintCircle.setColor(Color.BLUE);
            // One Paint is reused: alpha 8 for the fill, then stroke style at alpha 100 for the
            // rim, then alpha 255 for the icon.
            paintCircle.setAlpha(8);
            paintCircle.setAntiAlias(true);
            float r = projection.a(radius);
            canvas.drawCircle(ptMyLocation.x, ptMyLocation.y, r, paintCircle);
            paintCircle.setStyle(Paint.Style.STROKE);
            paintCircle.setAlpha(100);
            canvas.drawCircle(ptMyLocation.x, ptMyLocation.y, r, paintCircle);
            if (icon != null) {
                paintCircle.setAlpha(255);
                // Offsets by half the bitmap size so the icon's centre sits on the point. For
                // example, a 40x40 icon at (200, 300) is drawn from (180, 280).
                canvas.drawBitmap(icon, ptMyLocation.x - icon.getWidth() / 2, ptMyLocation.y - icon.getHeight() / 2, paintCircle);
            }
            super.a(canvas, mapView, shadow);
        }
    }

}
