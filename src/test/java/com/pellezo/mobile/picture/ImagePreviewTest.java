package com.pellezo.mobile.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.pellezo.mobile.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** X1: a picked picture is previewed, rotated and saved as a new JPEG whose path is returned. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

	@Test
	public void rotatedPictureIsSavedAndReturned() throws Exception {
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Intent intent = new Intent();
		intent.putExtra("imageUri", "file://" + picked.getAbsolutePath());
		ImagePreview activity = Robolectric.buildActivity(ImagePreview.class, intent).setup().get();

		activity.findViewById(R.id.btnRotate).performClick();
		activity.findViewById(R.id.btnFinish).performClick();

		ShadowActivity shadow = shadowOf(activity);
		assertEquals(1105, shadow.getResultCode());
		String path = shadow.getResultIntent().getStringExtra("filepath");
		assertTrue(path.endsWith(".jpg") && !path.equals(picked.getAbsolutePath()));
		assertTrue(new File(path).exists());
		assertTrue(activity.isFinishing());
	}
}
