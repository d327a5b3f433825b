/*
 * Shows one position on a map. onCreate reads the lat and lon strings from the intent extras and
 * converts them to integer micro-degrees. It then sets up the map view and places a
 * LocationOverlay at that point with a fixed radius. If either extra is empty, a fixed default
 * point is used. onDestroy removes the overlay again.
 */
package com.pellezo.mobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.pellezo.mobile.R;
import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.MapActivity;
import com.tencent.mapapi.map.MapView;

public class SoSoMapActivity extends MapActivity {
    com.tencent.mapapi.map.c locationManager = null;
    com.tencent.mapapi.map.b locationListener = null;
    Button backButton = null;
    MapView mapView;
    com.tencent.mapapi.map.d mapController;
    LocationOverlay marker = null;

    /**
     * 说明：在地图上显示传入的经纬度位置。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.sosomaprview);
            mapView = (MapView) findViewById(R.id.mapviewlocationmanager);
            Bundle bundle = new Bundle();
            Intent intent = getIntent();
            bundle = intent.getExtras();
            // Default micro-degree coordinates. They are used as they stand whenever either extra
            // is empty.
            int latE6 = 39877467;
            int lonE6 = 116415423;
            String lat = bundle.getString("lat");
            String lon = bundle.getString("lon");

            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                latE6 = 39877467;
                lonE6 = 116415423;
            } else {
                double tmpLat = Double.parseDouble(lat);
                double tmpLon = Double.parseDouble(lon);
                // Degrees become micro-degrees by multiplying by 1E6 and truncating toward zero.
                // For example, "39.5" gives 39500000.
                latE6 = (int) (tmpLat * 1E6);
                lonE6 = (int) (tmpLon * 1E6);
            }
            mapView.a(true);
            mapController = mapView.b();

            GeoPoint pt = new GeoPoint(latE6, lonE6);
            mapController.a(pt);
            mapController.a(12);
            // The overlay is created only while marker is null, so it is added once per activity
            // instance and is the same object onDestroy removes.
            if (marker == null) {
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.mark_location);
                marker = new LocationOverlay(this, icon);
                mapView.c().add(marker);
            }
            // The point is converted back to degrees and then again to micro-degrees for the
            // marker. An existing location is updated in place rather than replaced.
            double lonDeg = lonE6 / 1E6;
            double latDeg = latE6 / 1E6;
            if (marker.location == null) {
                marker.location = new GeoPoint((int) (latDeg * 1E6), (int) (lonDeg * 1E6));
            } else {
                marker.location.b((int) (latDeg * 1E6));
                marker.location.a((int) (lonDeg * 1E6));
            }
            // LocationOverlay passes this value to projection.a to get its drawn circle radius.
            marker.radius = 20.0F;

            mapView.invalidate();
            pt = new GeoPoint(latE6, lonE6);
            mapView.b().b(pt);
        } catch (OutOfMemoryError e) {

            // An OutOfMemoryError anywhere in setup, for example while decoding the marker bitmap,
            // ends the activity instead of propagating.
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finishes only for the view whose id is map_back; any other view is ignored.
     */
    public void onClick(View v) {

        if (v.getId() == R.id.map_back)
            finish();
    }

    /**
     * 说明：销毁定位的资源。
     */
    @Override
    protected void onDestroy() {

        if (locationManager != null) {
            locationManager.a(locationListener);
            com.tencent.mapapi.map.c.b();
            com.tencent.mapapi.map.c.a();
            locationManager = null;
        }
        // Removes the overlay added in onCreate before the superclass destroys the activity.
        if (marker != null) {
            mapView.c().remove(marker);
        }
        super.onDestroy();
    }

}
