package com.pellezo.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pellezo.mobile.activity.profile.SelectSchoolActivity;
import com.pellezo.mobile.model.entity.BaseSchool;
import com.pellezo.mobile.model.entity.MiddleSchool;
import com.pellezo.mobile.model.entity.School;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;

public final class SchoolDao
{
  /**
   * Returns the name from the last matching row, or null when none match.
   */
  private static String queryCountryName(Context context, int countryId)
  {
    String str = null;
    String[] arrayOfString = new String[1];
    arrayOfString[0] = "name";
    // The id is an int, so it is inlined in the selection rather than bound as an argument.
    Cursor localCursor = context.getContentResolver().query(JwProvider.COUNTRY_URI, arrayOfString, "countryId=" + countryId, null, null);
    if (localCursor != null)
    {
      while (localCursor.moveToNext())
        str = localCursor.getString(localCursor.getColumnIndex("name"));
      localCursor.close();
    }
    return str;
  }

  /**
   * Provinces are keyed by the pair (countryId, provinceId), so both ids are required.
   */
  private static String queryProvinceName(Context context, int countryId, int provinceId)
  {
    String str = null;
    String[] arrayOfString = new String[1];
    arrayOfString[0] = "name";
    Cursor localCursor = context.getContentResolver().query(JwProvider.PROVINCE_URI, arrayOfString, "countryId=" + countryId + " and " + "provinceId" + "=" + provinceId, null, null);
    if (localCursor != null)
    {
      while (localCursor.moveToNext())
        str = localCursor.getString(localCursor.getColumnIndex("name"));
      localCursor.close();
    }
    return str;
  }

  /**
   * Returns {countryName, provinceName}; either entry stays null when it is not found. As a side
   * effect this resets SelectSchoolActivity.selectedCountryId and provinceId to -1 and then sets them from
   * the last matching school row.
   */
  public static String[] queryRegionNames(Context context, int schoolId, String schoolName)
  {
    String[] arrayOfString = new String[2];
    SelectSchoolActivity.selectedCountryId = -1;
    SelectSchoolActivity.selectedProvinceId = -1;
    String[] columns = new String[2];
    columns[0] = "provinceId";
    columns[1] = "countryId";
    // schoolId is an int and inlined; the name is a string and bound through "?".
    String str = "schoolId=" + schoolId + " and " + "name" + "=?";
    Cursor localCursor = null;
    try
    {
      localCursor = context.getContentResolver().query(JwProvider.SCHOOL_URI, columns, str, new String[] { schoolName }, null);
      if (localCursor != null)
        while (localCursor.moveToNext())
        {
          SelectSchoolActivity.selectedProvinceId = localCursor.getInt(localCursor.getColumnIndex("provinceId"));
          SelectSchoolActivity.selectedCountryId = localCursor.getInt(localCursor.getColumnIndex("countryId"));
        }
      if (SelectSchoolActivity.selectedCountryId != -1)
        arrayOfString[0] = queryCountryName(context, SelectSchoolActivity.selectedCountryId);
      // The province lookup needs both ids, so a school with a country but no province still
      // yields a country name.
      if ((SelectSchoolActivity.selectedCountryId != -1) && (SelectSchoolActivity.selectedProvinceId != -1))
        arrayOfString[1] = queryProvinceName(context, SelectSchoolActivity.selectedCountryId, SelectSchoolActivity.selectedProvinceId);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      // Only the school cursor is closed here; the name lookups close their own cursors.
      if (localCursor != null)
        localCursor.close();
    }
    return arrayOfString;
  }

  /**
   * Builds one MiddleSchool per province, with id set to provinceId. Returns an empty list, never
   * null, when there are no rows.
   */
  public static ArrayList<BaseSchool> queryProvinces(Context context, int countryId)
  {
    ArrayList localArrayList = new ArrayList();
    String[] arrayOfString = new String[2];
    arrayOfString[0] = "provinceId";
    arrayOfString[1] = "name";
    Cursor localCursor = context.getContentResolver().query(JwProvider.PROVINCE_URI, arrayOfString, "countryId=" + countryId, null, null);
    if (localCursor != null)
    {
      while (localCursor.moveToNext())
      {
        BaseSchool localBaseSchool = new MiddleSchool();
        localBaseSchool.setId(localCursor.getInt(localCursor.getColumnIndex("provinceId")));
        localBaseSchool.setName(localCursor.getString(localCursor.getColumnIndex("name")));
        localArrayList.add(localBaseSchool);
      }
    }
    if (localCursor != null)
      localCursor.close();
    return localArrayList;
  }

  /**
   * Builds one School per row, with id set to schoolId. Returns an empty list, never null, when
   * there are no rows.
   */
  public static ArrayList<BaseSchool> querySchools(Context context, int countryId, int provinceId)
  {
    ArrayList localArrayList = new ArrayList();
    String[] arrayOfString = new String[2];
    arrayOfString[0] = "schoolId";
    arrayOfString[1] = "name";
    Cursor localCursor = context.getContentResolver().query(JwProvider.SCHOOL_URI, arrayOfString, "countryId=" + countryId + " and " + "provinceId" + "=" + provinceId, null, null);
    if (localCursor != null)
    {
      while (localCursor.moveToNext())
      {
        BaseSchool localBaseSchool = new School();
        localBaseSchool.setId(localCursor.getInt(localCursor.getColumnIndex("schoolId")));
        localBaseSchool.setName(localCursor.getString(localCursor.getColumnIndex("name")));
        localArrayList.add(localBaseSchool);
      }
    }
    if (localCursor != null)
      localCursor.close();
    return localArrayList;
  }

  /**
   * Returns the inserted count. That is 0 for a null or empty list, or when bulkInsert throws,
   * which is only logged.
   */
  public static int insertSchools(Context context, ArrayList<School> schools)
  {
    int i = 0;
    if ((schools != null) && (!schools.isEmpty()))
    {
      ContentValues[] arrayOfContentValues = new ContentValues[schools.size()];
      for (int j = 0; j < schools.size(); j++)
        arrayOfContentValues[j] = schools.get(j).toContentValues();
      try
      {
        i = context.getContentResolver().bulkInsert(JwProvider.SCHOOL_URI, arrayOfContentValues);
      }
      catch (Exception localException)
      {
        Logger.debug("bulkInsertSchools", localException.getMessage());
      }
    }
    return i;
  }

  /**
   * Iteration starts from the cursor's current position, so a cursor already moved past some rows
   * skips them. This method does not close the cursor; the caller must.
   */
  public static int insertSchoolsFromCursor(Context context, Cursor cursor)
  {
    int i = 0;
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      ArrayList localArrayList = new ArrayList();
      while (cursor.moveToNext())
      {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("countryId", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("countryId"))));
        localContentValues.put("provinceId", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("provinceId"))));
        localContentValues.put("schoolId", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("schoolId"))));
        localContentValues.put("name", cursor.getString(cursor.getColumnIndex("name")));
        localContentValues.put("nameHead", cursor.getString(cursor.getColumnIndex("nameHead")));
        localContentValues.put("namePinyin", cursor.getString(cursor.getColumnIndex("namePinyin")));
        localArrayList.add(localContentValues);
      }
      try
      {
        if (!localArrayList.isEmpty())
        {
          ContentValues[] arrayOfContentValues = new ContentValues[localArrayList.size()];
          i = context.getContentResolver().bulkInsert(JwProvider.SCHOOL_URI, (ContentValues[])localArrayList.toArray(arrayOfContentValues));
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return i;
  }

  /**
   * A non-null cursor is always closed here, whether it was empty, filled or failing.
   */
  public static int insertCountriesFromCursor(Context context, Cursor cursor)
  {
    int i = 0;
    if ((cursor != null) && (cursor.getCount() > 0))
      try
      {
        ArrayList localArrayList = new ArrayList();
        while (cursor.moveToNext())
        {
          ContentValues localContentValues = new ContentValues();
          localContentValues.put("countryId", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("countryId"))));
          localContentValues.put("name", cursor.getString(cursor.getColumnIndex("name")));
          localArrayList.add(localContentValues);
        }
        if (!localArrayList.isEmpty())
        {
          ContentValues[] arrayOfContentValues = new ContentValues[localArrayList.size()];
          i = context.getContentResolver().bulkInsert(JwProvider.COUNTRY_URI, (ContentValues[])localArrayList.toArray(arrayOfContentValues));
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    if (cursor != null)
      cursor.close();
    return i;
  }

  /**
   * The cursor is closed in the finally block only when it had rows. An empty cursor stays open.
   */
  public static int insertProvincesFromCursor(Context context, Cursor cursor)
  {
    int i = 0;
    if ((cursor != null) && (cursor.getCount() > 0))
      try
      {
        ArrayList localArrayList = new ArrayList();
        while (cursor.moveToNext())
        {
          ContentValues localContentValues = new ContentValues();
          localContentValues.put("countryId", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("countryId"))));
          localContentValues.put("provinceId", cursor.getString(cursor.getColumnIndex("provinceId")));
          localContentValues.put("name", cursor.getString(cursor.getColumnIndex("name")));
          localArrayList.add(localContentValues);
        }
        if (!localArrayList.isEmpty())
        {
          ContentValues[] arrayOfContentValues = new ContentValues[localArrayList.size()];
          i = context.getContentResolver().bulkInsert(JwProvider.PROVINCE_URI, (ContentValues[])localArrayList.toArray(arrayOfContentValues));
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        cursor.close();
      }
    return i;
  }
}
