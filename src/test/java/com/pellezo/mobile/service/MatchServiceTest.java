package com.pellezo.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.pellezo.mobile.db.ContactDao;
import com.pellezo.mobile.model.entity.CachedContact;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import com.pellezo.mobile.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G6: a contact waiting in the cache is sent for matching, the screen hears the end, and from then on the main screen backs up. */
@RunWith(RobolectricTestRunner.class)
public class MatchServiceTest {

	private final List<String> events = new ArrayList<String>();

	public void onEvent(String event) {
		events.add(event);
	}

	@Test
	public void pendingContactIsMatched() throws Exception {
		AppServer server = new AppServer();
		server.start(0);
		EventBus.getDefault().register(this);
		try {
			PreferenceUtil.putString("userID", "10001");
			PreferenceUtil.commit();
			Context context = RuntimeEnvironment.getApplication();
			CachedContact contact = new CachedContact();
			contact.setRawContactId("7");
			contact.setUserId("10001");
			contact.setDisplayName("Han Meimei");
			contact.setMobile("13900000000");
			ContactDao.insertContacts(context, Collections.singletonList(contact));

			Intent intent = new Intent(context, MatchService.class).setAction("match.match");
			MatchService service = Robolectric.buildService(MatchService.class, intent).create().get();
			service.onHandleIntent(intent);

			assertTrue(server.requests().toString().contains("contact/match"));
			assertEquals("match.finished", events.get(events.size() - 1));
			Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
			Intent backup = null;
			for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				backup = MatchService.class.getName().equals(started.getComponent().getClassName()) ? started : backup;
			}
			assertEquals("match.backup", backup.getAction());
		} finally {
			EventBus.getDefault().unregister(this);
			server.stop();
		}
	}
}
