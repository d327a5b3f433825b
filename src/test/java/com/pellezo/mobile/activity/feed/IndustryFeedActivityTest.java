package com.pellezo.mobile.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.model.entity.CompanyTopicEntity;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.standin.AppServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F2: industry news and a company topic's news list published feeds and open their detail. */
@RunWith(RobolectricTestRunner.class)
public class IndustryFeedActivityTest {
	private final AppServer server = new AppServer();
	private String base;
	private String hanToken;

	@Before
	public void signIn() throws Exception {
		base = server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		hanToken = server.addAccount("10002", "13800000001", "pw", "Han Meimei");
		SignedIn.store("10001", token);
		get("passport/adduserprofile?token=" + hanToken + "&company=Acme");
		get("ugc/share/add?token=" + hanToken + "&type=1&opinion=Acme+opens+in+Shanghai");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private JSONObject get(String path) throws Exception {
		try (InputStream in = new URL(base + "/" + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Taps a row; returns the screen it opens. */
	private static Intent open(android.widget.ListView list, int row) {
		list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private IndustryFeedActivity industryNews() throws Exception {
		IndustryFeedActivity activity = Robolectric.buildActivity(IndustryFeedActivity.class,
				new Intent().putExtra("ACTION_KEY_INDUSTRY", 1)).setup().get();
		Waits.until(() -> activity.adapter.getCount() > 0);
		return activity;
	}

	/** The list: Acme's topic row, then the feed as news, which opens its detail. */
	@Test
	public void industryNewsListAndOpen() throws Exception {
		IndustryFeedActivity activity = industryNews();
		assertEquals(2, activity.adapter.getCount());
		assertEquals("Acme", ((CompanyTopicEntity) activity.adapter.getFeed(0).getEntity()).getTopicSummary());
		assertEquals("Acme opens in Shanghai", ((NewsEntity) activity.adapter.getFeed(1).getEntity()).getNewsTitle());
		assertEquals(NewFeedDetailActivity.class.getName(), open(activity.listView, 1).getComponent().getClassName());
	}

	/** Acme's topic row opens the company's topic news, whose feed opens its detail. */
	@Test
	public void companyTopicNewsListAndOpen() throws Exception {
		CompanyTopicNewsActivity activity = Robolectric.buildActivity(CompanyTopicNewsActivity.class,
				open(industryNews().listView, 0)).setup().get();
		// the user pulls once the screen shows its cached news (its adapter comes with them)
		Waits.until(() -> activity.adapter != null);
		activity.listView.startRefreshing();
		Waits.until(() -> activity.adapter.getCount() > 0);
		assertEquals(1, activity.adapter.getCount());
		assertEquals("Acme opens in Shanghai", ((NewsEntity) activity.adapter.getFeed(0).getEntity()).getNewsTitle());
		assertEquals(NewFeedDetailActivity.class.getName(), open(activity.listView, 0).getComponent().getClassName());
	}
}
