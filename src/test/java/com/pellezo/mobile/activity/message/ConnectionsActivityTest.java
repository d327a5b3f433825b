package com.pellezo.mobile.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.R;

import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.model.entity.ConnectionEntry;
import com.pellezo.standin.AppServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** M8: new connections arrive with the message refresh, their notice opens them, newest first, and a card. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsActivityTest {
	private final AppServer server = new AppServer();
	private String base;

	@Before
	public void signIn() throws Exception {
		// DbHelper's singleton keeps the database of earlier tests in this JVM: start from no messages.
		for (Uri rows : new Uri[] { JwProvider.CHAT_MESSAGE_URI, JwProvider.MESSAGE_URI, JwProvider.CONTENT_URI_FRIENDS }) {
			RuntimeEnvironment.getApplication().getContentResolver().delete(rows, null, null);
		}
		base = server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		atCompany(token, "Acme");
		SignedIn.store("10001", token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The user saves the company on their card, as their own app would. */
	private void atCompany(String token, String company) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/profile/updateUserProfile?token=" + token
				+ "&company=" + company).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	@Test
	public void newConnectionsAreListedNewestFirstAndOpenTheirCard() throws Exception {
		atCompany(server.addAccount("10002", "13800000001", "pw", "Han Meimei"), "Acme");
		atCompany(server.addAccount("10003", "13800000002", "pw", "Wang Wei"), "Acme");

		// the message centre lists the notice; a tap opens the new connections
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		main.tabHost.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		MessageFragment centre = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
		for (int i = 0; i < 300 && centre.messages.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(MessageType.CONNECTION.name(), centre.messages.get(0).getSenderName());
		centre.onItemClick(null, null, centre.listView.getHeaderViewsCount(), 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		screen.pause().stop().destroy();
		ConnectionsActivity activity = Robolectric.buildActivity(ConnectionsActivity.class, open).setup().get();
		assertEquals(2, activity.listView.getAdapter().getCount());
		assertEquals("Wang Wei", ((ConnectionEntry) activity.listView.getAdapter().getItem(0)).getName());
		View row = activity.listView.getAdapter().getView(0, null, activity.listView);
		assertEquals("Acme", ((TextView) row.findViewById(R.id.company)).getText().toString());
		activity.listView.performItemClick(null, 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("10003", opened.getStringExtra("targetId"));
	}
}
