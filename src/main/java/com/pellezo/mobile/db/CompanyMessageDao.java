package com.pellezo.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompanyMessageDao
{
  /**
   * Clears the given list and refills it with the user's stored rows. Only company and pageId are
   * read from each row. Returns true only if at least one row was loaded. A null list with
   * matching rows throws inside the try and ends as false.
   */
  public static boolean loadProfessions(Context context, String userId, ArrayList<Profession> professions)
  {
    if ((professions != null) && (!professions.isEmpty()))
      professions.clear();
    try
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = userId;
      Cursor localCursor = context.getContentResolver().query(JwProvider.COMPANY_MESSAGE_URI, null, "userId = ?", arrayOfString, null);
      if (localCursor != null)
      {
        try
        {
        while (localCursor.moveToNext())
        {
          Profession localProfession = new Profession();
          localProfession.setUserId(userId);
          localProfession.setCompany(localCursor.getString(localCursor.getColumnIndex("company")));
          localProfession.setPageId(localCursor.getString(localCursor.getColumnIndex("pageId")));
          professions.add(localProfession);
        }
        }
        finally
        {
          localCursor.close();
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return false;
    }
    if ((professions != null) && (!professions.isEmpty()))
      return true;
    else
      return false;
  }

  /**
   * Returns the count bulkInsert reports. That is 0 for a null or empty list, or when the insert
   * throws, in which case the error is only logged. Existing rows are left as they are, so callers
   * that replace data delete first.
   */
  public static int saveProfessions(Context context, List<Profession> professions)
  {
    int i = 0;
    if ((professions != null) && (!professions.isEmpty()))
    {
      ContentValues[] arrayOfContentValues = new ContentValues[professions.size()];
      for (int j = 0; j < professions.size(); j++)
      {
        Profession localProfession = professions.get(j);
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("userId", localProfession.getUserId());
        localContentValues.put("company", localProfession.getCompany());
        localContentValues.put("pageId", localProfession.getPageId());
        arrayOfContentValues[j] = localContentValues;
      }
      try
      {
        i = context.getContentResolver().bulkInsert(JwProvider.COMPANY_MESSAGE_URI, arrayOfContentValues);
      }
      catch (Exception localException)
      {
        Logger.debug("bulkInsertCompanyMes", localException.getMessage());
      }
    }
    return i;
  }

  /**
   * The provider's int count is widened to long.
   */
  public static long deleteByUserAndPage(Context context, String userId, String pageId)
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = userId;
    arrayOfString[1] = pageId;
    return context.getContentResolver().delete(JwProvider.COMPANY_MESSAGE_URI, "userId =? and pageId = ?", arrayOfString);
  }

  public static long deleteByUser(Context context, String userId)
  {
    String[] arrayOfString = new String[1];
    arrayOfString[0] = userId;
    return context.getContentResolver().delete(JwProvider.COMPANY_MESSAGE_URI, "userId =?", arrayOfString);
  }

  /**
   * Maps companyName to company and companyId to pageId as a decimal string. optInt and optString
   * give 0 and "" for missing keys. Returns null for an empty array or unparsable text. If an
   * element is not an object, the items parsed before it are returned.
   */
  public static ArrayList<Profession> parseProfessions(String userId, String json)
  {
    ArrayList localArrayList = null;
    try
    {
      JSONArray localJSONArray = new JSONArray(json);
      if (localJSONArray.length() > 0)
      {
        localArrayList = new ArrayList();
        for (int i = 0; i < localJSONArray.length(); i++)
        {
          Profession localProfession = new Profession();
          JSONObject localJSONObject = localJSONArray.getJSONObject(i);
          localProfession.setUserId(userId);
          localProfession.setCompany(localJSONObject.optString("companyName"));
          localProfession.setPageId(String.valueOf(localJSONObject.optInt("companyId")));
          localArrayList.add(localProfession);
        }
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return localArrayList;
  }
}
