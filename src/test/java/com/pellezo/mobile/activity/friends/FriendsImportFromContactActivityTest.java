package com.pellezo.mobile.activity.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.R;
import com.pellezo.mobile.Services;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.db.ContactDao;
import com.pellezo.mobile.model.response.ContactInfo;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** R3: offered from the friends tab, the phone's contacts are matched with users, listed, and all matches followed at once. */
@RunWith(RobolectricTestRunner.class)
public class FriendsImportFromContactActivityTest {

	/** The phone's address book: raw contacts and their data rows, as the contacts provider keeps them. */
	public static class PhoneContacts extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table raw_contacts (_id integer primary key, version integer, deleted integer default 0)");
			db.execSQL("create table data (_id integer primary key, raw_contact_id integer, mimetype text,"
					+ " display_name text, data1 text, data2 text, data3 text, data4 text, data5 text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getLastPathSegment(), null, values)));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	private final AppServer server = new AppServer();
	private String base;
	private String token;

	@Before
	public void signIn() throws Exception {
		base = server.start(0);
		token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		SignedIn.store("10001", token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void addContact(PhoneContacts phone, long id, String name, String mobile) {
		ContentValues raw = new ContentValues();
		raw.put("_id", id);
		raw.put("version", 1);
		phone.insert(ContactsContract.RawContacts.CONTENT_URI, raw);
		ContentValues nameRow = new ContentValues();
		nameRow.put("raw_contact_id", id);
		nameRow.put("mimetype", StructuredName.CONTENT_ITEM_TYPE);
		nameRow.put("display_name", name);
		nameRow.put(StructuredName.GIVEN_NAME, name);
		phone.insert(ContactsContract.Data.CONTENT_URI, nameRow);
		ContentValues phoneRow = new ContentValues();
		phoneRow.put("raw_contact_id", id);
		phoneRow.put("mimetype", Phone.CONTENT_ITEM_TYPE);
		phoneRow.put(Phone.NUMBER, mobile);
		phoneRow.put(Phone.TYPE, Phone.TYPE_MOBILE);
		phone.insert(ContactsContract.Data.CONTENT_URI, phoneRow);
	}

	private static void idle(int rounds, java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < rounds && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void matchedContactsAreListedAndFollowedAll() throws Exception {
		server.addAccount("10002", "13800000001", "pw", "Han Meimei");
		PhoneContacts phone = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		addContact(phone, 1, "Meimei", "13800000001");
		addContact(phone, 2, "Plumber", "13900000009");

		// a fresh user: the friends tab offers to read the address book; agreed, the import screen matches
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().tabHost.setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		FriendsFragment friends = (FriendsFragment) main.get().getSupportFragmentManager().findFragmentByTag("tab1");
		idle(300, () -> friends.contactTipView.getVisibility() == View.VISIBLE);
		friends.contactTipView.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop();
		FriendsImportFromContactActivity activity = Robolectric.buildActivity(FriendsImportFromContactActivity.class, intent)
				.setup().get();
		Services.runStarted();
		assertTrue(PreferenceUtil.getBoolean("10001", "contact_uploaded", false));
		idle(100, () -> activity.adapter.getCount() > 0);
		assertEquals(1, activity.adapter.getCount());
		ContactInfo match = (ContactInfo) activity.adapter.getItem(0);
		assertEquals("10002", match.getUserId());
		assertEquals("Han Meimei", match.getName());

		activity.findViewById(R.id.follow_all).performClick();
		// the confirmation asked for; Robolectric's showDialog builds dialogs only through
		// onCreateDialog(int), the platform through onCreateDialog(int, Bundle) as the screen has it
		assertEquals(Integer.valueOf(102), shadowOf(activity).getLastShownDialogId());
		AlertDialog confirm = (AlertDialog) activity.onCreateDialog(102, null);
		confirm.show();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100, () -> !activity.findViewById(R.id.follow_all).isEnabled());

		assertFalse(activity.findViewById(R.id.follow_all).isEnabled());
		Cursor c = ContactDao.queryCardCursor(RuntimeEnvironment.getApplication(), "10001");
		List<ContactInfo> stored = ContactDao.cursorToCards(c);
		c.close();
		assertEquals(1, stored.get(0).getFollowType());
		InputStream in = new URL(base + "/follow/getmyfollow?token=" + token).openStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		in.close();
		assertTrue(body.toString("UTF-8").contains("\"userId\":\"10002\""));
	}
}
