/*
 * Holds SQLite DDL for tb_feed_new_index and two triggers on tb_feed that add (userid, feedid)
 * rows to it. The SQL strings are built once at class initialization, so reassigning the public
 * tableName field later does not change them.
 */
package com.pellezo.mobile.model.entity;

import android.provider.BaseColumns;

public final class FeedIndexColumns implements BaseColumns
{
  public static String tableName = "tb_feed_new_index";

  public static String newIndexInsertTrigger = "feed_news_insert_trigger";

  public static String newIndexUpdateTrigger = "feed_news_update_trigger";

  /**
   * ON CONFLICT IGNORE on the composite key makes a repeated (userid, news_index) insert from
   * either trigger a silent no-op.
   */
  public static String createTableSql = " create table IF NOT EXISTS " + tableName + "(userid TEXT, news_index TEXT, PRIMARY KEY(userid,news_index) ON CONFLICT IGNORE);";

  public static String insertTriggerSql = " create trigger IF NOT EXISTS " + newIndexInsertTrigger + " AFTER INSERT ON tb_feed when exists ( SELECT 1 FROM tb_feed_new_index where news_index = new.feedid ) and new.newsid not null BEGIN insert into " + tableName + "(userid,news_index) values (new.userid,new.feedid); end;";

  public static String updateTriggerSql = " create trigger IF NOT EXISTS " + newIndexUpdateTrigger + " AFTER UPDATE OF is_read ON tb_feed when old.newsid not null and old.is_read=0 BEGIN insert into " + tableName + "(userid,news_index) values (new.userid,new.feedid); end;";
}
