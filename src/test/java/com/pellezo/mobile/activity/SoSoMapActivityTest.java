package com.pellezo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** X2: a shared location (chat or feed) opens the map centred on it, with the marker there. */
@RunWith(RobolectricTestRunner.class)
public class SoSoMapActivityTest {

	@Test
	public void mapIsCentredOnTheGivenPlaceWithItsMarker() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoSoMapActivity.class);
		intent.putExtra("lat", "31.25");
		intent.putExtra("lon", "121.5");
		intent.putExtra("address", "Shanghai");
		SoSoMapActivity activity = Robolectric.buildActivity(SoSoMapActivity.class, intent).setup().get();
		// the map animates to the point on the main thread
		for (int i = 0; i < 40; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(activity.mapView.c().contains(activity.marker));
		assertEquals(31250000, activity.marker.location.getLatitudeE6());
		assertEquals(121500000, activity.marker.location.getLongitudeE6());
		Point at = activity.mapView.d().a(activity.marker.location, null);
		assertTrue(activity.mapView.getWidth() > 0);
		assertEquals(Math.round(activity.mapView.getWidth() / 2.0), at.x);
		assertEquals(Math.round(activity.mapView.getHeight() / 2.0), at.y);
	}
}
