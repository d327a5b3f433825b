/*
 * Maps content URIs under one authority to tables and a view in the SQLite database from DbHelper,
 * and runs query, insert, update, delete and bulk insert on them. Each call turns the URI into a
 * table name through the static UriMatcher and getTableName, which throws for an unmatched URI
 * before any database work. Writes notify observers of the same URI, and query registers that URI
 * on its cursor, so readers see later changes. Database errors are logged and turned into null, 0
 * or -1 results instead of exceptions, except an update failure in bulkInsert.
 */
package com.pellezo.mobile.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.pellezo.mobile.model.entity.FeedIndexColumns;
import com.pellezo.mobile.util.Logger;

/**
 * Content provider for the app's local database tables.
 * 
 */
public class JwProvider extends ContentProvider {

    /**
     * Public URIs for the registered paths; DAOs such as AreaDao pass them to the content
     * resolver.
     */
    public static final Uri CHAT_MESSAGE_URI = Uri.parse("content://com.pellezo.mobile.provider/chatmessage");
    public static final Uri CHAT_SESSION_URI = Uri.parse("content://com.pellezo.mobile.provider/chatsession");
    public static final Uri GROUP_USER_URI = Uri.parse("content://com.pellezo.mobile.provider/groupuser");
    public static final Uri USER_URI = Uri.parse("content://com.pellezo.mobile.provider/user");
    public static final Uri FEED_URI = Uri.parse("content://com.pellezo.mobile.provider/feed");
    public static final Uri TOPIC_NEWS_URI = Uri.parse("content://com.pellezo.mobile.provider/topic_news");
	
    public static final Uri CONTACT_CACHE_URI = Uri.parse("content://com.pellezo.mobile.provider/contact_cache");
    public static final Uri CONTACT_MATCHED_URI = Uri.parse("content://com.pellezo.mobile.provider/contact_matched");

    public static final Uri USER_EDUCATION_URI = Uri.parse("content://com.pellezo.mobile.provider/user_education");
    public static final Uri USER_PROFESSION_URI = Uri.parse("content://com.pellezo.mobile.provider/user_profession");
    public static final Uri INDUSTRY_URI = Uri.parse("content://com.pellezo.mobile.provider/industry");

    public static final Uri AREA_URI = Uri.parse("content://com.pellezo.mobile.provider/area");
    public static final Uri COUNTRY_URI = Uri.parse("content://com.pellezo.mobile.provider/country");
    public static final Uri PROVINCE_URI = Uri.parse("content://com.pellezo.mobile.provider/province");
    public static final Uri SCHOOL_URI = Uri.parse("content://com.pellezo.mobile.provider/school");

	public static final Uri MESSAGE_URI = Uri.parse("content://com.pellezo.mobile.provider/message");

    public static final Uri CONNECTIONS_URI = Uri.parse("content://com.pellezo.mobile.provider/connections");

    public static final Uri SEARCH_HISTORY_URI = Uri.parse("content://com.pellezo.mobile.provider/search_history");
	
	public static final Uri FEED_NEWS_INDEX_URI = Uri.parse("content://com.pellezo.mobile.provider/feed_news_index");
            
	public static final Uri COMPANY_MESSAGE_URI = Uri.parse("content://com.pellezo.mobile.provider/company_message");

	public static final Uri LOCAL_VIDEO_FEED_URI = Uri.parse("content://com.pellezo.mobile.provider/local_video_feed");
    
    // The same tables under the names the contact and connection DAOs use.
    public static final Uri CONTENT_URI_CONTACT = CONTACT_CACHE_URI;
    public static final Uri CONTENT_URI_CARD = CONTACT_MATCHED_URI;
    public static final Uri CONTENT_URI_FRIENDS = CONNECTIONS_URI;

    /**
     * Match codes for URI_MATCHER; getTableName switches on them, so each must be distinct.
     */
    private static final int GROUPUSER = 3;
    private static final int CHATGROUP = 1;
    private static final int CHATMESSAGE = 5;
    private static final int CHATSESSION = 7;
    private static final int USER = 9;
    private static final int CONTACT_CACHE = 11;
    private static final int CONTACT_MATCHED = 13;
    private static final int USER_PROFESSION = 15;
    private static final int USER_EDUCATION = 17;
    private static final int INDUSTRY = 19;
    private static final int FEED = 21;
    private static final int MESSAGE = 23;
    private static final int AREA = 25;
    private static final int CONNECTIONS = 27;
    private static final int SEARCH_HISTORY = 30;
    private static final int COUNTRY = 31;
    private static final int PROVINCE = 32;
    private static final int SCHOOL = 33;
    private static final int COMPANY_MESSAGE = 34;
    private static final int TOPIC_NEWS = 35;
    private static final int FEED_NEWS_INDEX = 40;
	private static final int LOCAL_VIDEO_FEED = 36;

    /**
     * Filled in the static block; getTableName's default branch handles any URI that no registered
     * path fits.
     */
    private static final UriMatcher URI_MATCHER;

    /**
     * Set in onCreate and shared by all operations, each of which asks it for a readable or
     * writable database.
     */
    DbHelper dbHelper;

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate() {
        // Takes the helper returned by DbHelper.getInstance; returning true reports a successful
        // start.
        dbHelper = DbHelper.getInstance(getContext());
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.ContentProvider#query(android.net.Uri, java.lang.String[],
     * java.lang.String, java.lang.String[], java.lang.String)
     */
    @Override
    public Cursor query(Uri uri, String[] columns, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Resolved outside the try, so an unknown URI throws IllegalArgumentException to the
        // caller rather than returning null.
        qb.setTables(getTableName(uri));

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // No grouping or having clause; selection and sortOrder are passed through as the
            // caller gave them.
            cursor = qb.query(database, columns, selection, selectionArgs, null,
                    null, sortOrder);
            // Lets the cursor see the notifyChange calls that the write methods below make on this
            // URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
            Logger.debugWithException("JwProvider", "query exception", e);
            // Any query failure yields a null cursor, which callers such as AreaDao check for.
            cursor = null;
        }
        return cursor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#delete(android.net.Uri,
     * java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // As in query, an unknown URI throws here, before the try.
        String table = getTableName(uri);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int result = 0;
        try {
            result = database.delete(table, where, whereArgs);
            // Observers are told only when the delete itself didn't throw, even if it removed 0
            // rows.
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            Logger.debugWithException("JwProvider", "query exception", e);
            result = 0;
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        // No MIME types are declared; every URI reports null.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#insert(android.net.Uri,
     * android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        String table = getTableName(uri);
        ContentValues values;
        if (initialValues != null) {
            // The caller's values are copied, and an empty set replaces null, so insert always
            // gets a ContentValues.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        long rowId = -1;
        try {
            rowId = dbHelper.getWritableDatabase().insert(table, null, values);
        } catch (Exception e) {
            Logger.debugWithException("JwProvider", "query exception", e);
            // A failed insert yields row id -1, either from insert itself or from this catch; the
            // returned URI then ends in /-1, and observers are still notified.
            rowId = -1;
        }
        Uri newUri = ContentUris.withAppendedId(uri, rowId);
        getContext().getContentResolver().notifyChange(uri, null);
        return newUri;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#update(android.net.Uri,
     * android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        String table = getTableName(uri);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int result = 0;
        try {
            // Returns the count of rows changed; observers are notified only when the update
            // didn't throw.
            result = database.update(table, values, where, whereArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            Logger.debugWithException("JwProvider", "query exception", e);
            result = 0;
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#bulkInsert(android.net.Uri,
     * android.content.ContentValues[])
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Counts only rows inserted, not rows updated by _id.
        int cursorIndex = 0;

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // One transaction covers every row, so all of them are committed together at
        // endTransaction.
        database.beginTransaction();

        try {
            // This is inside the try, so an unknown URI throws after the finally ends the
            // transaction without marking it successful, which rolls it back.
            String table = getTableName(uri);
            for (ContentValues cv : values) {
                Integer id = cv.getAsInteger("_id");
                // A row with a non-negative _id updates that existing row and is not counted; a
                // missing or negative _id goes on to insert. E.g. rows {_id=5}, {}, {_id=-1} give
                // one update and a return of 2.
                if (id == null || id < 0) {
                    ;
                } else {
                    String where = "_id=" + id;
                    // An update that throws isn't caught per row; it leaves the loop, and the
                    // transaction rolls back before the exception reaches the caller.
                    database.update(table, cv, where, null);
                    continue;
                }
                try {
                    // CONFLICT_REPLACE makes a row that clashes with a unique key replace the old
                    // row instead of failing.
                    database.insertWithOnConflict(table, null, cv,
                            SQLiteDatabase.CONFLICT_REPLACE);
                    cursorIndex++;
                } catch (Exception e) {
                    // A row whose insert throws is logged, skipped and not counted, while the
                    // other rows stay in the transaction.
                    Logger.debug("DataProvider", e.getMessage());
                }
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Any row, inserted or updated, notifies the observers. An empty array notifies none.
        if (values.length > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return cursorIndex;
    }

    private static String getTableName(Uri uri) {
        // Each match code maps to one table name; CHATSESSION maps to view_chatsession, and
        // FEED_NEWS_INDEX takes its name from FeedIndexColumns.
        switch (URI_MATCHER.match(uri)) {
        case USER_EDUCATION:
            return "tb_user_education";
        case USER_PROFESSION:
            return "tb_user_profession";
        case INDUSTRY:
            return "tb_industry";
        case USER:
            return "tb_user";
        case CHATMESSAGE:
            return "tb_chatmessage";
        case CHATGROUP:
            return "tb_chatgroup";
        case CHATSESSION:
            return "view_chatsession";
        case FEED:
            return "tb_feed";
        case TOPIC_NEWS:
            return "tb_topic_feed";
        case LOCAL_VIDEO_FEED:
			return "tb_local_video_feed";
        case CONNECTIONS:
            return "tb_connections";
        case MESSAGE:
            return "tb_message";
        case CONTACT_CACHE:
            return "tb_contact_cache";
        case CONTACT_MATCHED:
            return "tb_contact_matched";
        case GROUPUSER:
            return "tb_groupuser";
        case COUNTRY:
            return "tb_country";
        case PROVINCE:
            return "tb_province";
        case SCHOOL:
            return "tb_school";
        case AREA:
            return "tb_area";
        case SEARCH_HISTORY:
            return "tb_search_history";
        case FEED_NEWS_INDEX:
        	return FeedIndexColumns.tableName;
        case COMPANY_MESSAGE:
            return "tb_company_message";
        default:
            // match is called again only to log the code, which is -1 for an unregistered path.
            Logger.debug("DataProvider", "uri match : "
                    + URI_MATCHER.match(uri));
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    static {
        // Runs once at class load, before any provider call, so getTableName always sees the full
        // set of paths.
        URI_MATCHER = new UriMatcher(-1);
        // Paths are matched exactly, with no wildcards, so a URI with an appended row id, such as
        // the one insert returns, falls to the default and throws.
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "chatmessage",
                CHATMESSAGE);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "chatsession",
                CHATSESSION);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "groupuser",
                GROUPUSER);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "user", USER);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "chatgroup",
                CHATGROUP);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "user", USER);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "chatgroup",
                CHATGROUP);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "contact_cache",
                CONTACT_CACHE);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "contact_matched",
                CONTACT_MATCHED);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "user_profession",
                USER_PROFESSION);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "user_education",
                USER_EDUCATION);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "industry",
                INDUSTRY);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "area", AREA);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "country", COUNTRY);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "province", PROVINCE);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "school", SCHOOL);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "feed", FEED);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "topic_news", TOPIC_NEWS);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "message", MESSAGE);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "connections", CONNECTIONS);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "search_history", SEARCH_HISTORY);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "feed_news_index", FEED_NEWS_INDEX);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "company_message", COMPANY_MESSAGE);
        URI_MATCHER.addURI("com.pellezo.mobile.provider", "local_video_feed",LOCAL_VIDEO_FEED);
    }
}
