/*
 * Gives the app one shared SQLiteOpenHelper for the school-related database at schema version 104,
 * with the file name chosen once when the class loads.
 */
package com.pellezo.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.util.DebugReceiver;
import com.pellezo.mobile.util.Logger;

import java.io.File;

public final class SchoolRelativeDbHelper extends SQLiteOpenHelper
{
  public static String databaseName;
  private static SchoolRelativeDbHelper instance;

  static
  {
    databaseName = "school_relative_info.db";
    instance = null;
    // In debug mode the database is kept on external storage
    if ((DebugReceiver.debugMode) && (Environment.getExternalStorageState().equals("mounted")) && (Build.VERSION.SDK_INT >= 8))
    {
      String databaseDir = Environment.getExternalStorageDirectory() + File.separator + AppConfig.appDir + "db";
      Logger.debug("DATABASE_DIR=" + databaseDir);
      File dir = new File(databaseDir);
      // If the directory can neither be found nor created, databaseName stays the bare file name,
      // which SQLiteOpenHelper resolves in the app's own database directory.
      if ((dir.exists()) || ((!dir.exists()) && (dir.mkdirs())))
        databaseName = databaseDir + File.separator + databaseName;
    }
  }

  /**
   * The factory and version arguments are ignored; the version passed on is always 104.
   */
  private SchoolRelativeDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
  {
    super(context, name, null, 104);
  }

  /**
   * Only the first caller's context builds the instance; later contexts are ignored.
   */
  public static synchronized SchoolRelativeDbHelper getInstance(Context context)
  {
    if (instance == null)
      instance = new SchoolRelativeDbHelper(context, databaseName, null, 104);
    return instance;
  }

  @Override
  public final void onCreate(SQLiteDatabase database)
  {
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
  }
}
