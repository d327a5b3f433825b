package com.pellezo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F10: a link opens in the in-app browser through its implicit action, and from there in the system browser. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowseActivityTest {

	@Test
	public void linkOpensInTheInAppBrowser() {
		String url = "https://news.example/articles/42";
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		WebBrowseActivity.openWebPage(host, "Industry news", url);
		Intent sent = shadowOf(host).getNextStartedActivity();
		assertEquals("jwmobile.action.view.Web", sent.getAction());
		// the manifest routes the action to the browser screen
		ResolveInfo target = host.getPackageManager().resolveActivity(sent, 0);
		assertNotNull(target);
		assertEquals(WebBrowseActivity.class.getName(), target.activityInfo.name);

		sent.setComponent(new ComponentName(host, target.activityInfo.name));
		WebBrowseActivity browser = Robolectric.buildActivity(WebBrowseActivity.class, sent).setup().get();
		assertEquals(url, shadowOf(browser.webView).getLastLoadedUrl());
		assertEquals("Industry news", ((TextView) browser.findViewById(R.id.title)).getText().toString());

		View open = browser.findViewById(R.id.btn_right);
		assertEquals(View.VISIBLE, open.getVisibility());
		open.performClick();
		Intent external = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, external.getAction());
		assertEquals(url, external.getDataString());
	}
}
