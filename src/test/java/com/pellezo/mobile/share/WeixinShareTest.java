package com.pellezo.mobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.wxapi.WXEntryActivity;
import com.pellezo.standin.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F12: a WeChat share is answered through WXEntryActivity, which reports it. */
@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {

	@Test
	public void sharedTextIsAnsweredAndReported() throws Exception {
		AppServer server = new AppServer();
		server.start(0);
		try {
			ShareParams params = new ShareParams();
			params.setFileId("feed-7");
			params.setPlatform(1);
			WXEntryActivity.setShareParams(params);

			assertTrue(new WeixinShare().shareText("look at this", true));
			Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

			WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
			assertTrue(entry.isFinishing());
			for (int i = 0; i < 300 && !server.requests().toString().contains("statistics/share"); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(server.requests().toString().contains("statistics/share"));
		} finally {
			server.stop();
		}
	}
}
