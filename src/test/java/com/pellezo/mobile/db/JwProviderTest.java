package com.pellezo.mobile.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G8: rows written through the app's provider are read, changed and removed through it. */
@RunWith(RobolectricTestRunner.class)
public class JwProviderTest {

	private static int count(ContentResolver resolver, Uri uri, String where, String... args) {
		Cursor cursor = resolver.query(uri, null, where, args, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	@Test
	public void searchHistoryRowsGoThroughTheProvider() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = Uri.parse("content://com.pellezo.mobile.provider/search_history");
		ContentValues row = new ContentValues();
		row.put("keyword", "engineer");
		row.put("type", "friends_search");
		Uri inserted = resolver.insert(uri, row);
		assertTrue(inserted.toString(), Long.parseLong(inserted.getLastPathSegment()) > 0);

		ContentValues[] more = new ContentValues[2];
		for (int i = 0; i < more.length; i++) {
			more[i] = new ContentValues();
			more[i].put("keyword", "designer" + i);
			more[i].put("type", "friends_search");
		}
		assertEquals(2, resolver.bulkInsert(uri, more));
		assertEquals(3, count(resolver, uri, "type=?", "friends_search"));

		ContentValues renamed = new ContentValues();
		renamed.put("keyword", "manager");
		assertEquals(1, resolver.update(uri, renamed, "keyword=?", new String[] { "engineer" }));
		assertEquals(1, count(resolver, uri, "keyword=?", "manager"));

		assertEquals(3, resolver.delete(uri, "type=?", new String[] { "friends_search" }));
		assertEquals(0, count(resolver, uri, null));
	}

	@Test
	public void aBulkInsertToAnUnknownUriEndsItsTransaction() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		try {
			resolver.bulkInsert(Uri.parse("content://com.pellezo.mobile.provider/nowhere"), new ContentValues[] { new ContentValues() });
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertFalse(DbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().inTransaction());
	}

	@Test
	public void aBulkInsertThatOnlyUpdatesRowsTellsTheObservers() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = Uri.parse("content://com.pellezo.mobile.provider/search_history");
		ContentValues row = new ContentValues();
		row.put("keyword", "engineer");
		row.put("type", "friends_search");
		long id = Long.parseLong(resolver.insert(uri, row).getLastPathSegment());
		final boolean[] told = { false };
		resolver.registerContentObserver(uri, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				told[0] = true;
			}
		});

		row.put("_id", id);
		row.put("keyword", "manager");
		assertEquals(0, resolver.bulkInsert(uri, new ContentValues[] { row }));
		assertEquals(1, count(resolver, uri, "keyword=?", "manager"));
		assertTrue(told[0]);
	}
}
