/*
 * Keeps a list of keywords typed into the friend search, stored in the provider's search-history
 * table under the type friends_search, so rows of other types in that table are untouched.
 * addSearchHistory replaces any earlier row for the keyword and trims the oldest row,
 * getSearchHistory reads newest first, and the two remove methods delete one keyword or every
 * friends_search row. The Context given to the constructor supplies the ContentResolver for every
 * call.
 */
package com.pellezo.mobile.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryDao
{
  Context context;

  public SearchHistoryDao(Context context)
  {
    this.context = context;
  }

  public final void addSearchHistory(String keyword)
  {
    ContentResolver resolver = this.context.getContentResolver();
    ContentValues values = new ContentValues();
    values.put("keyword", keyword);
    values.put("type", "friends_search");
    try
    {
      // An existing row for this keyword is deleted before inserting, so a repeated search leaves
      // one row, inserted last, instead of a duplicate.
      Cursor cursor = resolver.query(JwProvider.SEARCH_HISTORY_URI, null, "keyword=? AND type=?", new String[] { keyword, "friends_search" }, null);
      if (cursor != null)
      {
        if (cursor.getCount() > 0)
          removeSearchHistory(keyword);
        cursor.close();
      }
      resolver.insert(JwProvider.SEARCH_HISTORY_URI, values);
      // The count is taken after the insert, so at most one row is dropped per call; for example,
      // 51 rows drop to 50.
      Cursor countCursor = resolver.query(JwProvider.SEARCH_HISTORY_URI, new String[] { "count(*)" }, "type=?", new String[] { "friends_search" }, null);
      int count;
      if (countCursor != null)
      {
        count = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;
        countCursor.close();
      }
      else
        count = 0;
      // Keep at most 50 entries by dropping the oldest one
      if (count > 50)
      {
        Cursor oldestCursor = resolver.query(JwProvider.SEARCH_HISTORY_URI, new String[] { "min(_id)" }, "type=?", new String[] { "friends_search" }, null);
        if (oldestCursor != null)
        {
          if (oldestCursor.moveToFirst())
          {
            int oldestId = oldestCursor.getInt(0);
            resolver.delete(JwProvider.SEARCH_HISTORY_URI, "_id=?", new String[] { "" + oldestId });
            Logger.debug("addSearchHistory", "delete 1 outdated history");
          }
          oldestCursor.close();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Logged even when an exception was caught above.
    Logger.debug("addSearchHistory success");
  }

  /**
   * Returns up to limit keywords, newest first by _id. The list is empty when there are no rows or no
   * cursor.
   */
  public final List<String> getSearchHistory(int limit)
  {
    ArrayList keywords = new ArrayList();
    ContentResolver resolver = this.context.getContentResolver();
    Uri uri = JwProvider.SEARCH_HISTORY_URI;
    String[] projection = new String[1];
    projection[0] = "keyword";
    String[] selectionArgs = new String[1];
    selectionArgs[0] = "friends_search";
    // The limit is appended to the sort order string; a limit of 10 gives "_id desc limit 10".
    Cursor cursor = resolver.query(uri, projection, "type=?", selectionArgs, "_id desc limit " + limit);
    if (cursor != null)
    {
      while (cursor.moveToNext())
        keywords.add(cursor.getString(0));
      cursor.close();
    }
    return keywords;
  }

  public final void removeSearchHistory(String keyword)
  {
    ContentResolver resolver = this.context.getContentResolver();
    String[] selectionArgs = new String[2];
    selectionArgs[0] = keyword;
    selectionArgs[1] = "friends_search";
    resolver.delete(JwProvider.SEARCH_HISTORY_URI, "keyword=? AND type=?", selectionArgs);
  }

  /**
   * Deletes only friends_search rows, leaving any other type in the table.
   */
  public final void clearSearchHistory()
  {
    ContentResolver resolver = this.context.getContentResolver();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = "friends_search";
    resolver.delete(JwProvider.SEARCH_HISTORY_URI, "type=?", selectionArgs);
  }
}
