/*
 * Stores and reads a user's company entries (company name plus page id) through the content
 * provider's company-message table, and builds the same Profession objects from a JSON array of
 * companies. parseProfessions fills userId, company and pageId, which are exactly the columns
 * saveProfessions writes and loadProfessions reads back for one user. Failures are caught inside
 * each method except the two deletes, which let provider exceptions propagate.
 */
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
   * Refills the caller's list with every stored row for userId and returns true only if at least
   * one entry ended up in it. A null list gives false: with rows, the first add throws, the cursor
   * is closed and the exception is caught.
   */
  public static boolean loadProfessions(Context context, String userId, ArrayList<Profession> professions)
  {
    if ((professions != null) && (!professions.isEmpty()))
      professions.clear();
    try
    {
      String[] selectionArgs = new String[1];
      selectionArgs[0] = userId;
      Cursor cursor = context.getContentResolver().query(JwProvider.COMPANY_MESSAGE_URI, null, "userId = ?", selectionArgs, null);
      if (cursor != null)
      {
        try
        {
        while (cursor.moveToNext())
        {
          Profession profession = new Profession();
          profession.setUserId(userId);
          profession.setCompany(cursor.getString(cursor.getColumnIndex("company")));
          profession.setPageId(cursor.getString(cursor.getColumnIndex("pageId")));
          professions.add(profession);
        }
        }
        finally
        {
          cursor.close();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
    if ((professions != null) && (!professions.isEmpty()))
      return true;
    else
      return false;
  }

  /**
   * Returns the number of rows the provider reports inserted; 0 for a null or empty list or when
   * bulkInsert throws, in which case only the message is logged.
   */
  public static int saveProfessions(Context context, List<Profession> professions)
  {
    int inserted = 0;
    if ((professions != null) && (!professions.isEmpty()))
    {
      ContentValues[] valuesArray = new ContentValues[professions.size()];
      for (int j = 0; j < professions.size(); j++)
      {
        Profession profession = professions.get(j);
        ContentValues values = new ContentValues();
        values.put("userId", profession.getUserId());
        values.put("company", profession.getCompany());
        values.put("pageId", profession.getPageId());
        valuesArray[j] = values;
      }
      try
      {
        inserted = context.getContentResolver().bulkInsert(JwProvider.COMPANY_MESSAGE_URI, valuesArray);
      }
      catch (Exception e)
      {
        Logger.debug("bulkInsertCompanyMes", e.getMessage());
      }
    }
    return inserted;
  }

  /**
   * Removes rows matching both userId and pageId and returns the provider's deleted-row count.
   */
  public static long deleteByUserAndPage(Context context, String userId, String pageId)
  {
    String[] selectionArgs = new String[2];
    selectionArgs[0] = userId;
    selectionArgs[1] = pageId;
    return context.getContentResolver().delete(JwProvider.COMPANY_MESSAGE_URI, "userId =? and pageId = ?", selectionArgs);
  }

  public static long deleteByUser(Context context, String userId)
  {
    String[] selectionArgs = new String[1];
    selectionArgs[0] = userId;
    return context.getContentResolver().delete(JwProvider.COMPANY_MESSAGE_URI, "userId =?", selectionArgs);
  }

  /**
   * Maps each array element to a Profession: companyName becomes company, and companyId is read as
   * an int and stored as text, so a missing id gives "0". Returns null for an empty array or
   * unparsable JSON; if an element is not an object, the entries built so far are returned.
   */
  public static ArrayList<Profession> parseProfessions(String userId, String json)
  {
    ArrayList professions = null;
    try
    {
      JSONArray companies = new JSONArray(json);
      if (companies.length() > 0)
      {
        professions = new ArrayList();
        for (int i = 0; i < companies.length(); i++)
        {
          Profession profession = new Profession();
          JSONObject company = companies.getJSONObject(i);
          profession.setUserId(userId);
          profession.setCompany(company.optString("companyName"));
          profession.setPageId(String.valueOf(company.optInt("companyId")));
          professions.add(profession);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return professions;
  }
}
