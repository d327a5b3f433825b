/*
 * Reads and fills the country, province and school tables behind the content provider used for
 * school selection. Lookups go from country to province to school by integer ids, while
 * queryRegionNames goes the other way, from one school to its country and province names, and
 * records the ids in SelectSchoolActivity's static fields. The insert methods bulk-copy rows
 * either from School objects or from a cursor supplied by the caller, returning the provider's
 * inserted count, or 0 on empty input or a caught exception. Integer ids are concatenated into
 * selection strings, while the school name is passed as a bound argument.
 */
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
   * Returns the name from the last row matching countryId, or null when no row matches or the
   * query returns no cursor.
   */
  private static String queryCountryName(Context context, int countryId)
  {
    String name = null;
    String[] projection = new String[1];
    projection[0] = "name";
    Cursor cursor = context.getContentResolver().query(JwProvider.COUNTRY_URI, projection, "countryId=" + countryId, null, null);
    if (cursor != null)
    {
      while (cursor.moveToNext())
        name = cursor.getString(cursor.getColumnIndex("name"));
      cursor.close();
    }
    return name;
  }

  /**
   * Same last-row-wins lookup as queryCountryName, keyed on the pair countryId and provinceId.
   */
  private static String queryProvinceName(Context context, int countryId, int provinceId)
  {
    String name = null;
    String[] projection = new String[1];
    projection[0] = "name";
    Cursor cursor = context.getContentResolver().query(JwProvider.PROVINCE_URI, projection, "countryId=" + countryId + " and " + "provinceId" + "=" + provinceId, null, null);
    if (cursor != null)
    {
      while (cursor.moveToNext())
        name = cursor.getString(cursor.getColumnIndex("name"));
      cursor.close();
    }
    return name;
  }

  /**
   * Returns {countryName, provinceName}; either entry stays null when it is not found. As a side
   * effect this resets SelectSchoolActivity.selectedCountryId and provinceId to -1 and then sets them from
   * the last matching school row.
   */
  public static String[] queryRegionNames(Context context, int schoolId, String schoolName)
  {
    String[] names = new String[2];
    SelectSchoolActivity.selectedCountryId = -1;
    SelectSchoolActivity.selectedProvinceId = -1;
    String[] columns = new String[2];
    columns[0] = "provinceId";
    columns[1] = "countryId";
    String selection = "schoolId=" + schoolId + " and " + "name" + "=?";
    Cursor cursor = null;
    try
    {
      // If several rows share this id and name, the ids from the last row are the ones kept.
      cursor = context.getContentResolver().query(JwProvider.SCHOOL_URI, columns, selection, new String[] { schoolName }, null);
      if (cursor != null)
        while (cursor.moveToNext())
        {
          SelectSchoolActivity.selectedProvinceId = cursor.getInt(cursor.getColumnIndex("provinceId"));
          SelectSchoolActivity.selectedCountryId = cursor.getInt(cursor.getColumnIndex("countryId"));
        }
      if (SelectSchoolActivity.selectedCountryId != -1)
        names[0] = queryCountryName(context, SelectSchoolActivity.selectedCountryId);
      // The province name is looked up only when both ids are known; a province id without a
      // country id is never queried.
      if ((SelectSchoolActivity.selectedCountryId != -1) && (SelectSchoolActivity.selectedProvinceId != -1))
        names[1] = queryProvinceName(context, SelectSchoolActivity.selectedCountryId, SelectSchoolActivity.selectedProvinceId);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return names;
  }

  /**
   * Each province row becomes a MiddleSchool carrying provinceId as its id and the province name,
   * returned as BaseSchool; an empty list is returned when nothing matches or there is no cursor.
   */
  public static ArrayList<BaseSchool> queryProvinces(Context context, int countryId)
  {
    ArrayList provinces = new ArrayList();
    String[] projection = new String[2];
    projection[0] = "provinceId";
    projection[1] = "name";
    Cursor cursor = context.getContentResolver().query(JwProvider.PROVINCE_URI, projection, "countryId=" + countryId, null, null);
    if (cursor != null)
    {
      while (cursor.moveToNext())
      {
        BaseSchool province = new MiddleSchool();
        province.setId(cursor.getInt(cursor.getColumnIndex("provinceId")));
        province.setName(cursor.getString(cursor.getColumnIndex("name")));
        provinces.add(province);
      }
    }
    if (cursor != null)
      cursor.close();
    return provinces;
  }

  /**
   * Lists the schools of one province as School objects holding schoolId and name; like
   * queryProvinces, it returns an empty list when there are no rows or no cursor.
   */
  public static ArrayList<BaseSchool> querySchools(Context context, int countryId, int provinceId)
  {
    ArrayList schools = new ArrayList();
    String[] projection = new String[2];
    projection[0] = "schoolId";
    projection[1] = "name";
    Cursor cursor = context.getContentResolver().query(JwProvider.SCHOOL_URI, projection, "countryId=" + countryId + " and " + "provinceId" + "=" + provinceId, null, null);
    if (cursor != null)
    {
      while (cursor.moveToNext())
      {
        BaseSchool school = new School();
        school.setId(cursor.getInt(cursor.getColumnIndex("schoolId")));
        school.setName(cursor.getString(cursor.getColumnIndex("name")));
        schools.add(school);
      }
    }
    if (cursor != null)
      cursor.close();
    return schools;
  }

  /**
   * Each School supplies its own ContentValues through toContentValues, so the inserted columns
   * are whatever that method writes.
   */
  public static int insertSchools(Context context, ArrayList<School> schools)
  {
    int inserted = 0;
    if ((schools != null) && (!schools.isEmpty()))
    {
      ContentValues[] valuesArray = new ContentValues[schools.size()];
      for (int j = 0; j < schools.size(); j++)
        valuesArray[j] = schools.get(j).toContentValues();
      try
      {
        inserted = context.getContentResolver().bulkInsert(JwProvider.SCHOOL_URI, valuesArray);
      }
      catch (Exception e)
      {
        Logger.debug("bulkInsertSchools", e.getMessage());
      }
    }
    return inserted;
  }

  /**
   * Copies countryId, provinceId, schoolId, name, nameHead and namePinyin from each remaining row
   * of the caller's cursor. Iteration starts at the cursor's current position, so a cursor that
   * has already been advanced loses the rows before it. This method leaves the cursor open.
   */
  public static int insertSchoolsFromCursor(Context context, Cursor cursor)
  {
    int inserted = 0;
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      ArrayList valuesList = new ArrayList();
      while (cursor.moveToNext())
      {
        ContentValues values = new ContentValues();
        values.put("countryId", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("countryId"))));
        values.put("provinceId", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("provinceId"))));
        values.put("schoolId", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("schoolId"))));
        values.put("name", cursor.getString(cursor.getColumnIndex("name")));
        values.put("nameHead", cursor.getString(cursor.getColumnIndex("nameHead")));
        values.put("namePinyin", cursor.getString(cursor.getColumnIndex("namePinyin")));
        valuesList.add(values);
      }
      try
      {
        // The list can still be empty despite a positive count when the cursor was already past
        // its last row.
        if (!valuesList.isEmpty())
        {
          ContentValues[] valuesArray = new ContentValues[valuesList.size()];
          inserted = context.getContentResolver().bulkInsert(JwProvider.SCHOOL_URI, (ContentValues[])valuesList.toArray(valuesArray));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return inserted;
  }

  /**
   * Copies countryId and name into the country table. The cursor is closed whenever it is
   * non-null, including when it has no rows or the copy throws.
   */
  public static int insertCountriesFromCursor(Context context, Cursor cursor)
  {
    int inserted = 0;
    if ((cursor != null) && (cursor.getCount() > 0))
      try
      {
        ArrayList valuesList = new ArrayList();
        while (cursor.moveToNext())
        {
          ContentValues values = new ContentValues();
          values.put("countryId", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("countryId"))));
          values.put("name", cursor.getString(cursor.getColumnIndex("name")));
          valuesList.add(values);
        }
        if (!valuesList.isEmpty())
        {
          ContentValues[] valuesArray = new ContentValues[valuesList.size()];
          inserted = context.getContentResolver().bulkInsert(JwProvider.COUNTRY_URI, (ContentValues[])valuesList.toArray(valuesArray));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    if (cursor != null)
      cursor.close();
    return inserted;
  }

  /**
   * Copies countryId, provinceId and name into the province table, with provinceId read and stored
   * as text. The cursor is closed only when it had rows; an empty one is returned to the caller
   * still open.
   */
  public static int insertProvincesFromCursor(Context context, Cursor cursor)
  {
    int inserted = 0;
    if ((cursor != null) && (cursor.getCount() > 0))
      try
      {
        ArrayList valuesList = new ArrayList();
        while (cursor.moveToNext())
        {
          ContentValues values = new ContentValues();
          values.put("countryId", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("countryId"))));
          values.put("provinceId", cursor.getString(cursor.getColumnIndex("provinceId")));
          values.put("name", cursor.getString(cursor.getColumnIndex("name")));
          valuesList.add(values);
        }
        if (!valuesList.isEmpty())
        {
          ContentValues[] valuesArray = new ContentValues[valuesList.size()];
          inserted = context.getContentResolver().bulkInsert(JwProvider.PROVINCE_URI, (ContentValues[])valuesList.toArray(valuesArray));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        cursor.close();
      }
    return inserted;
  }
}
