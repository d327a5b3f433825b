package com.pellezo.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.standin.AppServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G7: the update APK is downloaded and its path handed to MainActivity for the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateIntentServiceTest {

	@Test
	public void apkIsDownloadedAndOffered() throws Exception {
		AppServer server = new AppServer();
		server.start(0);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateIntentService.class);
			intent.putExtra("newest_version", "2.0.1");
			intent.putExtra("down_load_url", "http://api.app.example/download/app.apk");
			UpdateIntentService service = Robolectric.buildService(UpdateIntentService.class, intent).create().get();
			service.onHandleIntent(intent);

			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), install.getComponent().getClassName());
			File apk = new File(install.getStringExtra("apk_path"));
			assertTrue(apk.exists() && apk.length() > 0);
		} finally {
			server.stop();
		}
	}
}
