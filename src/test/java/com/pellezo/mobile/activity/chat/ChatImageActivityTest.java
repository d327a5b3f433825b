package com.pellezo.mobile.activity.chat;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pellezo.mobile.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** M3: a sent chat picture is shown full screen from its local file. */
@RunWith(RobolectricTestRunner.class)
public class ChatImageActivityTest {

	@Test
	public void sentPictureIsShown() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sent.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent();
		intent.putExtra("type", "send");
		intent.putExtra("path", file.getAbsolutePath());
		ChatImageActivity activity = Robolectric.buildActivity(ChatImageActivity.class, intent).setup().get();
		assertNotNull(((ImageView) activity.findViewById(R.id.picImageView)).getDrawable());
	}
}
