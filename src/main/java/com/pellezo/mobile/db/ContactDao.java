/*
 * Reads and writes two provider tables through JwProvider: card rows (CONTENT_URI_CARD) keyed by
 * owner userid and carduserid, and cached device contacts (CONTENT_URI_CONTACT) keyed by userid
 * and contact_id. Contacts enter with status -1 through insertContacts, and the batch updaters
 * later set 1 (markContactsAsFriends, markContactIdsAsFriends) or 2 (markContactsAsInvited).
 * getPendingContactIds and getFriendContactIds select on those values. queryCardCursor feeds
 * cursorToCards, which builds ContactInfo objects in the same field mapping that insertCards
 * writes back. Every write goes through putIfNotEmpty, so null or empty fields are left out of the
 * row rather than stored.
 */
package com.pellezo.mobile.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pellezo.mobile.model.response.ContactInfo;
import com.pellezo.mobile.model.entity.CachedContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class ContactDao {

	/**
	 * Contact-table status column; the values written here are -1 on insert and 1 or 2 from the
	 * mark methods.
	 */
	private static final String COL_STATUS = "status";
	private static final String COL_USER_ID = "userid";

	/**
	 * Returns the owner's cards sorted by sort_key, leaving out the row whose carduserid equals
	 * the owner's own id. The caller owns the cursor and must close it, since cursorToCards does
	 * not. A null userId becomes the text "null" through String.valueOf, so it matches only rows
	 * stored with that literal.
	 */
	public static Cursor queryCardCursor(Context context, String userId) {
		String[] projection = new String[] { "_id",
				"userid",
				"cardname",
				"carduserid",
				"cardcompany",
				"cardtitle",
				"carddep",
				"contactName",
				"contact_id",
				"vip",
				"headpic",
				"reqStatus"};
		// The id is quoted as an SQL string literal, so for user 42 the selection reads
		// userid='42' AND carduserid !='42'.
		String escapedUserId = DatabaseUtils.sqlEscapeString(String.valueOf(userId));
		String selection = COL_USER_ID + "=" + escapedUserId + " AND "
				+ "carduserid" + " !="
				+ escapedUserId;
		Cursor cursor = context.getContentResolver().query(
				JwProvider.CONTENT_URI_CARD, projection, selection, null,
				"sort_key" + " ASC");
		return cursor;
	}

	/**
	 * Iterates from the cursor's current position to the end, so a cursor already moved past its
	 * rows yields an empty list, as does a null cursor. Column indexes are looked up once, before
	 * the loop.
	 */
	public static List<ContactInfo> cursorToCards(Cursor cursor) {
		List<ContactInfo> cardInfos = new ArrayList<ContactInfo>();
		if (cursor == null) {
			return cardInfos;
		}
		int cardUserIdIdx = cursor
				.getColumnIndex("carduserid");
		int cardTitleIdx = cursor
				.getColumnIndex("cardtitle");
		int cardComapnyIdx = cursor
				.getColumnIndex("cardcompany");
		int cardDepIdx = cursor
				.getColumnIndex("carddep");
		int cardNameIdx = cursor
				.getColumnIndex("cardname");
		int contactNameIdx = cursor
				.getColumnIndex("contactName");
		int contactIdIdx = cursor
				.getColumnIndex("contact_id");
		int vipIdx = cursor.getColumnIndex("vip");
		int headPicIdx = cursor
				.getColumnIndex("headpic");
		int userIdIdx = cursor.getColumnIndex(COL_USER_ID);
		int reqStatusIdx = cursor.getColumnIndex("reqStatus");
		while (cursor.moveToNext()) {
			ContactInfo ci = new ContactInfo();
			// The owner's id goes to ownerId while the card's own carduserid becomes userId;
			// insertCards maps them back the same way.
			ci.setOwnerId(cursor.getString(userIdIdx));
			ci.setUserId(cursor.getString(cardUserIdIdx));
			ci.setCompany(cursor.getString(cardComapnyIdx));
			ci.setTitle(cursor.getString(cardTitleIdx));
			ci.setName(cursor.getString(cardNameIdx));
			ci.setContactName(cursor.getString(contactNameIdx));
			// insertCards stores vip as "1" or "0"; any value other than 1 reads as false.
			ci.setVip(cursor.getInt(vipIdx) == 1);
			ci.setAvatar(cursor.getString(headPicIdx));
			// reqStatus is read into followType, mirroring insertCards, which writes followType
			// into reqStatus.
			ci.setFollowType(cursor.getInt(reqStatusIdx));
			ci.setDep(cursor.getString(cardDepIdx));
			cardInfos.add(ci);
		}
		return cardInfos;
	}

	/**
	 * Builds one ContentValues per contact in iteration order and inserts them all in a single
	 * bulkInsert. Because empty fields are skipped, rows can carry different key sets. Status and
	 * version are always present because their string forms are never empty.
	 */
	public static void insertContacts(Context context,
			Collection<CachedContact> ctactList) {
		ContentValues[] values = new ContentValues[ctactList.size()];
		int i = 0;
		for (CachedContact ci : ctactList) {
			ContentValues cv = new ContentValues();
			values[i++] = cv;
			putIfNotEmpty(cv, "name",
					ci.getDisplayName());
			putIfNotEmpty(cv, "first_name", ci.getFirstName());
			putIfNotEmpty(cv, "last_name", ci.getLastName());
			putIfNotEmpty(cv, "fist_name_en",
					ci.getFirstNameEn());
			putIfNotEmpty(cv, "middle_name_en",
					ci.getMiddleNameEn());
			putIfNotEmpty(cv, "last_name_en",
					ci.getLastNameEn());
			putIfNotEmpty(cv, "mobile", ci.getMobile());
			putIfNotEmpty(cv, "phone", ci.getPhone());
			putIfNotEmpty(cv, "email", ci.getEmail());
			putIfNotEmpty(cv, "im", ci.getIm());
			putIfNotEmpty(cv, "company", ci.getCompany());
			putIfNotEmpty(cv, "title", ci.getTitle());
			putIfNotEmpty(cv, "department", ci.getDep());
			putIfNotEmpty(cv, "address", ci.getAddress());
			putIfNotEmpty(cv, "fax", ci.getFax());
			putIfNotEmpty(cv, "website", ci.getWebsite());
			// contact_id together with userid is the key that the status updaters select on and
			// that queryContactMap keys its map by.
			putIfNotEmpty(cv, "contact_id", ci.getRawContactId());
			putIfNotEmpty(cv, COL_USER_ID, ci.getUserId());
			putIfNotEmpty(cv, "sort_key", ci.getSortKey());
			// newly inserted contacts start with status -1
			putIfNotEmpty(cv, COL_STATUS,
					String.valueOf(-1));
			putIfNotEmpty(cv, "version",
					String.valueOf(ci.getVersion()));
		}
		context.getContentResolver().bulkInsert(JwProvider.CONTENT_URI_CONTACT,
				values);
	}

	/**
	 * Sets status 2 on each given contact's row, matched by its userId and raw contact id.
	 */
	public static void markContactsAsInvited(Context context,
			List<CachedContact> contacts) {
		updateContactsStatus(context, contacts, 2);
	}

	/**
	 * Sets status 1, the value that getFriendContactIds selects on.
	 */
	public static void markContactsAsFriends(Context context,
			Collection<CachedContact> contacts) {
		updateContactsStatus(context, contacts, 1);
	}

	/**
	 * Does the same update as markContactsAsFriends but takes bare contact ids under a single
	 * owner. Null or empty input issues no batch.
	 */
	public static void markContactIdsAsFriends(Context context, String userId,
			Collection<String> contactIds) {
		if (contactIds == null || contactIds.size() == 0) {
			return;
		}
		// Builds one update operation per id, each matching userid and contact_id through bound
		// arguments rather than escaped literals.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (String contactId : contactIds) {
			ContentValues cv = new ContentValues();
			putIfNotEmpty(cv, COL_STATUS,
					String.valueOf(1));
			ops.add(ContentProviderOperation
					.newUpdate(JwProvider.CONTENT_URI_CONTACT)
					.withValues(cv)
					.withSelection(
							COL_USER_ID + "=? AND " + "contact_id"
									+ "=?",
							new String[] { userId, contactId }).build());
		}
		// Failures are only printed, so callers get no signal that the statuses were not written.
		try {
			context.getContentResolver().applyBatch(
					"com.pellezo.mobile.provider", ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by the mark methods. It builds one update operation per contact, all reusing the same
	 * ContentValues, which is not modified after the operations are built. A null or empty
	 * collection sends nothing.
	 */
	private static void updateContactsStatus(Context context,
			Collection<CachedContact> contacts, int status) {
		if (contacts == null || contacts.isEmpty()) {
			return;
		}
		ContentValues cv = new ContentValues();
		putIfNotEmpty(cv, COL_STATUS, String.valueOf(status));
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (CachedContact contact : contacts) {
			ops.add(ContentProviderOperation
					.newUpdate(JwProvider.CONTENT_URI_CONTACT)
					.withValues(cv)
					.withSelection(
							COL_USER_ID + "=? AND " + "contact_id"
									+ "=?",
							new String[] { contact.getUserId(),
									contact.getRawContactId() }).build());
		}
		try {
			context.getContentResolver().applyBatch(
					"com.pellezo.mobile.provider", ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes info.getReqStatus() into the card row keyed by the owner and info.getCardUserId(); a
	 * null info writes nothing.
	 */
	public static void updateCardStatus(Context context, String userId,
			ContactInfo info) {
		if (info == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		putIfNotEmpty(cv, "reqStatus", String.valueOf(info.getReqStatus()));
		context.getContentResolver().update(
				JwProvider.CONTENT_URI_CARD, cv,
				COL_USER_ID + "=? AND " + "carduserid" + "=?",
				new String[] { userId, info.getCardUserId() });
	}

    /**
     * Performs the same update as updateCardStatus, with the status and card id passed in
     * directly. The int is stored as its decimal string, so 3 becomes "3".
     */
    public static void updateCardReqStatus(Context context, String userId, String cardUserId,
                                           int status) {
        ContentValues cv = new ContentValues();
        putIfNotEmpty(cv, "reqStatus", String.valueOf(status));
        context.getContentResolver().update(JwProvider.CONTENT_URI_CARD, cv,
                COL_USER_ID + "=? AND " + "carduserid" + "=?",
                new String[]{userId, cardUserId});
    }

	/**
	 * Collects the contact_id values of the owner's status-1 rows. The set drops duplicate ids
	 * that several rows could share.
	 */
	public static HashSet<String> getFriendContactIds(Context context,
                                                      String userId) {
		String wereClause = COL_USER_ID + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(userId)) + " AND ("
				+ COL_STATUS + "=" + 1
				+ ")";
		String[] resultArray = queryContactIds(context, wereClause);
		return new HashSet<String>(Arrays.asList(resultArray));
	}

	/**
	 * Loads every column of the matching contact rows into CachedContact objects keyed by
	 * contact_id, using the selection exactly as given. Rows arrive by status descending and then
	 * by sort_key, and put replaces earlier entries. So if two rows share a contact_id, say one
	 * with status 2 followed by one with -1, the map keeps the later, lower-status row. The cursor
	 * is closed before returning.
	 */
	public static HashMap<String, CachedContact> queryContactMap(
			Context context, String selection) {
		HashMap<String, CachedContact> map = new HashMap<String, CachedContact>();
		Cursor cursor = context.getContentResolver().query(
				JwProvider.CONTENT_URI_CONTACT, null, selection, null,
				COL_STATUS + " DESC, " + "sort_key" + " ASC");
		// An empty or null result leaves the map empty; an empty cursor is still closed below.
		if (cursor != null && cursor.getCount() > 0) {
			int addressIdx = cursor.getColumnIndex("address");
			int birthDayIdx = cursor.getColumnIndex("birthday");
			int companyIdx = cursor.getColumnIndex("company");
			int contactIdIdx = cursor
					.getColumnIndex("contact_id");
			int depIdx = cursor.getColumnIndex("department");
			int emailIdx = cursor.getColumnIndex("email");
			int faxIdx = cursor.getColumnIndex("fax");
			int firstNameIdx = cursor
					.getColumnIndex("first_name");
			int firstNameEnIdx = cursor
					.getColumnIndex("fist_name_en");
			int headPicIdx = cursor.getColumnIndex("headpic");
			int imIdx = cursor.getColumnIndex("im");
			int industryIdx = cursor.getColumnIndex("industry");
			int lastNameIdx = cursor
					.getColumnIndex("last_name");
			int lastNameEnIdx = cursor
					.getColumnIndex("last_name_en");
			int statusIdx = cursor.getColumnIndex(COL_STATUS);
			int middleNameEnIdx = cursor
					.getColumnIndex("middle_name_en");
			int mobileIdx = cursor.getColumnIndex("mobile");
			int displayNameIdx = cursor
					.getColumnIndex("name");
			int phoneIdx = cursor.getColumnIndex("phone");
			int reqStatusIdx = cursor
					.getColumnIndex("reqStatus");
			int sortKeyIdx = cursor
					.getColumnIndex("sort_key");
			int titleIdx = cursor.getColumnIndex("title");
			int userIdIdx = cursor.getColumnIndex(COL_USER_ID);
			int websiteIdx = cursor.getColumnIndex("website");
			int versionIdx = cursor.getColumnIndex("version");
			while (cursor.moveToNext()) {
				// HashMap accepts a null key, so all rows with a null contact_id collapse into one
				// entry.
				String contactId = cursor.getString(contactIdIdx);
				CachedContact ci = new CachedContact();
				ci.setAddress(cursor.getString(addressIdx));
				ci.setCompany(cursor.getString(companyIdx));
				ci.setRawContactId(contactId);
				ci.setDep(cursor.getString(depIdx));
				ci.setEmail(cursor.getString(emailIdx));
				ci.setFax(cursor.getString(faxIdx));
				ci.setFirstName(cursor.getString(firstNameIdx));
				ci.setFirstNameEn(cursor.getString(firstNameEnIdx));
				ci.setAvatar(cursor.getString(headPicIdx));
				ci.setIm(cursor.getString(imIdx));
				ci.setIndustry(cursor.getString(industryIdx));
				ci.setStatus(cursor.getInt(statusIdx));
				ci.setLastName(cursor.getString(lastNameIdx));
				ci.setLastNameEn(cursor.getString(lastNameEnIdx));
				ci.setMobile(cursor.getString(mobileIdx));
				ci.setMiddleNameEn(cursor.getString(middleNameEnIdx));
				ci.setDisplayName(cursor.getString(displayNameIdx));
				ci.setPhone(cursor.getString(phoneIdx));
				ci.setSortKey(cursor.getString(sortKeyIdx));
				ci.setTitle(cursor.getString(titleIdx));
				ci.setUserId(cursor.getString(userIdIdx));
				ci.setWebsite(cursor.getString(websiteIdx));
				ci.setVersion(cursor.getInt(versionIdx));
				map.put(contactId, ci);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return map;
	}

	/**
	 * Skips null and "" values (TextUtils.isEmpty), so the key is absent from cv rather than set
	 * to null. On update, that column keeps its existing value; on insert, it takes the table
	 * default.
	 */
	public static void putIfNotEmpty(ContentValues cv, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			cv.put(key, value);
		}
	}

	/**
	 * Writes rows in the inverse of cursorToCards' mapping: ownerId goes to userid, the card's
	 * userId to carduserid, and followType to reqStatus. All rows go in one bulkInsert, and vip
	 * and reqStatus are always written because their strings are never empty.
	 */
	public static void insertCards(Context context,
			Collection<ContactInfo> cardList) {
		ContentValues[] values = new ContentValues[cardList.size()];
		int i = 0;
		for (ContactInfo ci : cardList) {
			ContentValues cv = new ContentValues();
			values[i++] = cv;
			putIfNotEmpty(cv, "contactName", ci.getContactName());
			putIfNotEmpty(cv, COL_USER_ID, ci.getOwnerId());
			putIfNotEmpty(cv, "headpic", ci.getAvatar());
			putIfNotEmpty(cv, "cardname", ci.getName());
			putIfNotEmpty(cv, "carduserid", ci.getUserId());
			putIfNotEmpty(cv, "cardcompany", ci.getCompany());
			putIfNotEmpty(cv, "cardtitle", ci.getTitle());
			putIfNotEmpty(cv, "carddep", ci.getDep());
			putIfNotEmpty(cv, "vip", ci.isVip() ? "1" : "0");
			putIfNotEmpty(cv, "reqStatus", String.valueOf(ci.getFollowType()));
			putIfNotEmpty(cv, "sort_key", ci.getSortKey());
		}
		context.getContentResolver().bulkInsert(JwProvider.CONTENT_URI_CARD,
				values);
	}

	/**
	 * Returns the contact_id values of the owner's status -1 rows, that is, contacts inserted by
	 * insertContacts that no mark method has updated since. A null cursor gives an immutable empty
	 * list.
	 */
	public static List<String> getPendingContactIds(Context context,
                                                    String userId) {
		String[] projection = new String[] { "contact_id" };
		String selection = COL_USER_ID + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(userId)) + " AND " + COL_STATUS
				+ "=-1";
		Cursor cursor = context.getContentResolver().query(
				JwProvider.CONTENT_URI_CONTACT, projection, selection, null,
				null);
		if (cursor == null) {
			return Collections.<String> emptyList();
		}
		// The list is presized from getCount, so adding the rows never regrows it.
		List<String> idList = new ArrayList<String>(cursor.getCount());
		int contactIdIdx = cursor
				.getColumnIndex("contact_id");
		while (cursor.moveToNext()) {
			idList.add(cursor.getString(contactIdIdx));
		}
		cursor.close();
		return idList;
	}

	/**
	 * Runs a raw selection that fetches only contact_id. The array is sized by getCount, and the
	 * loop fills every slot because a fresh cursor starts before the first row.
	 */
	private static String[] queryContactIds(Context context, String clause) {
		String[] projection = new String[] { "contact_id" };
		Cursor cursor = context.getContentResolver().query(
				JwProvider.CONTENT_URI_CONTACT, projection, clause, null, null);
		if (cursor == null) {
			return new String[0];
		}
		String[] result = new String[cursor.getCount()];
		int contactIdIdx = cursor
				.getColumnIndex("contact_id");
		int i = 0;
		while (cursor.moveToNext()) {
			result[i++] = cursor.getString(contactIdIdx);
		}
		cursor.close();
		return result;
	}
}
