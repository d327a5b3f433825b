package com.pellezo.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * G7: an APK that can't be downloaded is not offered for install, and one lost before the install
 * is reported (the download and install of an offered release: MainSettingActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateIntentServiceTest {

	@Test
	public void aFailedOrLostDownloadIsNotInstalled() throws Exception {
		AppServer server = new AppServer();
		String base = server.start(0);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateIntentService.class);
			intent.putExtra("newest_version", "2.0.1");
			intent.putExtra("down_load_url", base + "/files/1/app-2.0.1.apk"); // never kept: 404
			Robolectric.buildService(UpdateIntentService.class, intent).create().get().onHandleIntent(intent);
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			assertEquals(false, new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "update_2.0.1.apk").exists());

			PreferenceUtil.putString("userID", "10001");
			PreferenceUtil.commit();
			Intent lost = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("apk_path", "/nowhere/update_2.0.1.apk");
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, lost).setup();
			assertEquals("MainApkLostDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
			main.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}
}
