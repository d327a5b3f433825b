/*
 * Owns the app's single SQLite database. A static block picks where the file lives, and
 * getInstance hands out one lazily built helper at schema version 110. The SQLiteOpenHelper
 * callbacks either create every table, the session view and the feed index, or walk an older file
 * forward through a chain of versioned ALTER steps and then re-run creation. Upgrading may also
 * seed default industries from a bundled JSON string resource, recording that in preferences so it
 * is not repeated. Two static helpers serve recent-contact lists: one delegates to UserDao, and
 * one reads tb_chatmessage through the shared instance.
 */
package com.pellezo.mobile.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.FeedIndexColumns;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.model.entity.MessageDirection;
import com.pellezo.mobile.model.response.IndustryListResponse;
import com.pellezo.mobile.service.JwMobileService;
import com.pellezo.mobile.util.DebugReceiver;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DbHelper extends SQLiteOpenHelper {

    /**
     * Database name handed to SQLiteOpenHelper, which resolves a bare name like this inside the
     * app's private database directory; the static block below may replace it with an absolute
     * path on external storage. It is read once, when getInstance first builds the helper, so
     * changing it afterwards does not affect the open instance.
     */
    public static String databasePath = "pellezo_mobile.db";
    static {
        // The file moves to external storage only when the debug flag is on and storage is mounted
        // (and the SDK check passes); in every other case the default name stays.
        if (DebugReceiver.debugEnabled && Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= 8) {
                // 2.2以上
                String DATABASE_DIR = Environment.getExternalStorageDirectory()
                        + java.io.File.separator + AppConfig.appDirName +"db";
                Logger.debug("DATABASE_DIR="+DATABASE_DIR);
                // The directory is built from the external storage root, a separator, appDirName
                // and the literal db. If it neither exists nor can be created, databasePath keeps
                // its default.
                File outFile = new File(DATABASE_DIR);
                boolean isOk = false;
                if (outFile.exists()) {
                    isOk = true;
                } else {
                    isOk = outFile.mkdirs();
                }
                if (isOk) {
                    // The final path is that directory plus the same file name that is used by
                    // default.
                    DATABASE_DIR += java.io.File.separator + "pellezo_mobile.db";
                    databasePath = DATABASE_DIR;
                }
            }
        }
    }
    /**
     * Stored for resource and preference work during upgrades, namely the school import and the
     * industry seed JSON.
     */
    private Context context;

    // 获得数据库访问对象，单例保存
    private static DbHelper instance = null;

    /**
     * 获得数据库访问对象
     */
    public synchronized static DbHelper getInstance(Context context) {
        // The first caller's Context is stored in the singleton, and later calls ignore their
        // argument and get the same helper; synchronized keeps two threads from building two
        // helpers.
        if (instance == null) {
            instance = new DbHelper(context, databasePath, null, 110);
        }
        return instance;
    }

    /**
     * Internal construct
     */
    private DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Version 110 decides the open path: a missing file goes through onCreate, while a file
        // stored at an older version goes through onUpgrade.
        super(context, name, null, 110);
        this.context = context;
    }

    /**
     * Every statement uses IF NOT EXISTS, so onUpgrade can call this again on an existing file and
     * only the missing tables, view and index objects get created. UNIQUE ... ON CONFLICT REPLACE
     * on several tables makes an insert with an existing key replace the old row instead of
     * failing.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // 这里需要保证表项的顺序，没有创建依赖的放在依赖项的上面。否则，创建依赖项会失败。
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_chatgroup (_id INTEGER PRIMARY KEY AUTOINCREMENT,groupid CHAR(32) NOT NULL,groupname CHAR(32) NOT NULL,createtime INTEGER ,avatar TEXT, UNIQUE(groupid) ON CONFLICT REPLACE);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_groupuser (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid CHAR(32),groupid CHAR(32),target_id CHAR(32),type INTEGER, UNIQUE(userid,groupid) ON CONFLICT REPLACE);");
        db.execSQL(" create table IF NOT EXISTS tb_chatmessage (_id INTEGER PRIMARY KEY,userid TEXT,ref_id TEXT,targetid TEXT,type TEXT,mediatype TEXT,content TEXT,timestamp INTEGER,sequence INTEGER,status TEXT,media_cache TEXT,audio_time INTEGER,name TEXT,avatar TEXT,groupid TEXT,source TEXT,mark_type TEXT,local_time INTEGER,remark TEXT,is_vip INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_user (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid CHAR(32),targetid CHAR(32),display_name CHAR(32),displayNameHead CHAR(32),displaynamepinyin CHAR(255),firstname CHAR(32),lastname CHAR(32),enfirstname CHAR(32),enmiddlename CHAR(32),enlastname CHAR(32),isvip integer default 0,school CHAR(64),birthday CHAR(32),industry CHAR(64),area CHAR(64),company CHAR(255),companyHead CHAR(32),companypinyin CHAR(255),title CHAR(255),titleHead CHAR(32),titlepinyin CHAR(255),dep CHAR(255),address CHAR(255),mobile CHAR(255),fax CHAR(255),phone CHAR(255),email CHAR(255),website CHAR(255),weibo CHAR(255),renren CHAR(255),qq CHAR(255),im CHAR(255),boundmobile CHAR(255),boundemail CHAR(255),postcode CHAR(255),remark CHAR(255),signature CHAR(255),usertype CHAR(32),avatar CHAR(128),level CHAR(32),createTime CHAR(32),likednum integer  default -1,praised integer  default 0,trendsnum integer  default 0,newsnum integer  default 0,follownum integer  default 0,followednum integer  default 0,unreadcomernum integer  default 0,totalcomernum integer  default 0,sync integer  default 0,followtype integer  default -1,veristatus integer default 0, UNIQUE(userid,targetid) ON CONFLICT REPLACE);");
        db.execSQL("CREATE TABLE IF NOT EXISTS  tb_contact_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,contact_id  interger,userid char(32),name char(32) default '',first_name char(16),last_name char(16),fist_name_en char(64),middle_name_en char(64),last_name_en char(64),mobile char(128) default '',company char(128),title char(64),department char(64),phone char(64),email char(128),address char(128),fax char(128),im char(128),industry char(32),website char(64),birthday char(16),headpic char(64),status integer default -1,reqStatus integer default 0,sort_key char(64) default '',importable integer default 1,version integer(4) default 0,full_upload integer(4) default 0, UNIQUE(contact_id,userid) ON CONFLICT REPLACE);");
        db.execSQL("CREATE TABLE IF NOT EXISTS  tb_contact_matched (_id INTEGER PRIMARY KEY AUTOINCREMENT,contact_id  interger,userid char(32),contactName char(62),headpic char(64),carduserid char(32),cardname char(32) default '',cardtitle char(32) default '',cardcompany char(32) default '',carddep char(32) default '',vip interger default 0,reqStatus integer default 0,sort_key char(32) default '', UNIQUE(userid,carduserid) ON CONFLICT REPLACE);");
        db.execSQL("CREATE TABLE IF NOT EXISTS  tb_user_profession (_id INTEGER PRIMARY KEY AUTOINCREMENT,professionId char(32),companyId  integer,userId char(32),company char(64),companyLevel char(32),title char(32) default '',dep char(32) default '',workDesc char(128) default '',startTime char(64),endTime char(64) default '',colleageCount char(64) default '0',pageId char(64) default '0',hasColNotice char(64) default '0',completeNotice char(64) default '0',fatherCompanyName char(64) default '',sync integer  default 0);");
        db.execSQL("CREATE TABLE IF NOT EXISTS  tb_company_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,pageId  char(64) default '',userId char(32) default '',company char(64)default '');");
        db.execSQL("CREATE TABLE IF NOT EXISTS  tb_user_education (_id INTEGER PRIMARY KEY AUTOINCREMENT,id  char(32),schoolId  integer,school  char(64),userId char(32),degree char(32),major char(64),otherDesc char(32),startTime char(32) default '',endTime char(32) default '',sync integer  default 0);");
        db.execSQL("CREATE TABLE IF NOT EXISTS  tb_industry (_id INTEGER PRIMARY KEY AUTOINCREMENT,industryId  char(32),name char(64),parentId char(32));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_area (_id INTEGER PRIMARY KEY AUTOINCREMENT,areaLetter  char(32),name char(64),parentName char(32));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_country (_id INTEGER PRIMARY KEY AUTOINCREMENT,countryId  integer,name char(64));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_province (_id INTEGER PRIMARY KEY AUTOINCREMENT,provinceId  integer,name char(64),countryId  integer);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_school (_id INTEGER PRIMARY KEY AUTOINCREMENT,schoolId  integer,name char(64),nameHead char(64),namePinyin text,provinceId  integer,countryId  integer);");
        db.execSQL("CREATE TABLE IF NOT EXISTS  tb_feed (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,feedid Integer,type interger,targetid char(32),name char(32),title char(255),company char(255),industry_name char(255),avatar char(128),content text,pic char(128),simageurl char(128),mimageurl char(128),time text,from_uid char(64),fwname text,fwuid text,fwword text,fwavatar text,fwcompany text,fw_industry_name char(255),fwposition text,fw_feed_type integer,fwfid text,fwtime text,link text,newsid text,newstitle text,fwnum interger,commentnum interger,likenum interger,refer_users text,islike integer,isunlike integer,unlikenum integer,news_hosts text,news_time text,geo text,redirect text,indexing integer,fw_is_like integer,fw_is_unlike integer,fw_like_num integer,fw_unlike_num integer,fw_comment_num integer,fw_trans_num integer,is_read integer,department TEXT,fw_department TEXT,fw_source TEXT,isvip integer,fw_isvip integer,simg_width integer,simg_height integer, UNIQUE(userid,feedid) ON CONFLICT REPLACE);");
        db.execSQL("CREATE TABLE IF NOT EXISTS  tb_topic_feed (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,feedid Integer,type interger,targetid char(32),name char(32),title char(255),company char(255),department TEXT,avatar char(128),content text,pic char(128),simageurl char(128),mimageurl char(128),time text,from_uid char(64),link text,topicid char(32),newsid text,newstitle text,news_hosts text,news_time text,fwnum interger,commentnum interger,likenum interger,unlikenum integer,refer_users text,islike integer,isunlike integer,indexing integer,is_read integer,isvip integer,simg_width integer,simg_height integer, UNIQUE(userid,feedid) ON CONFLICT REPLACE);");
        db.execSQL("CREATE TABLE IF NOT EXISTS  tb_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId char(32),messageId char(32),type text,updateTime char(32),totalCount interger,unreadCount interger,userNames text,resourceId char(32),resourceType interger,resourceTitle text,avatar text,content text,name text);");
        db.execSQL("CREATE TABLE IF NOT EXISTS  tb_connections (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId char(32),targetId char(32),userName text,headUrl text,title text,company text,followType interger,channel text,messageId char(32),department text,isVip interger, UNIQUE(userId,targetId) ON CONFLICT REPLACE);");
        db.execSQL("CREATE TABLE IF NOT EXISTS  tb_local_video_feed (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,videoid char(128),content text,pic char(128),geo text,video_status interger,time text);");
        // The view merges two sources into one session list, ordered by updateTime. Chat messages
        // of the listed media types collapse to one row per (targetid, userid), with unreadCount
        // counting rows whose status is UNREAD. Each tb_message row is added with a blank targetid
        // and is_vip 0. Because the view reads both tables, it must be created after them.
        db.execSQL("create view if not exists view_chatsession as SELECT * from (SELECT _id, userid as userId, '' as messageId, mediatype as type, timestamp as updateTime, '' as totalCount, sum(status='UNREAD') as unreadCount,'' as userNames, ref_id as resourceId, '' as resourceType, '' as resourceTitle, avatar, content, name, targetid, is_vip from tb_chatmessage  where mediatype in ('TEXT','IMAGE','AUDIO','LOCATION','ARTICAL','FEE_CHARGE_SUCCESS','FEE_DEDUCT_SUCCESS','FEE_INSUFFICIENT','RECOG_SUCCESS','RECOG_FAIL','COMMENT_NOTIFY','COMMENT_READ','MEMBER_EXPIRE','WELCOME','RENZHENG_OK','MOBILE_SYTZ','CHANGE_CONTENT','SHIPIN_NOTIFY') group by targetid,userid union SELECT _id, userId, messageId, type, updateTime, totalCount, unreadCount, userNames, resourceId, resourceType, resourceTitle,avatar, content,name,'' as targetid, 0 as is_vip from tb_message) order by updateTime");
        db.execSQL("CREATE TABLE IF NOT EXISTS  android_metadata(locale  TEXT DEFAULT 'zh_CN')");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,keyword NVARCHAR,type NVARCHAR);");
        // 建feed索引表
        db.execSQL(FeedIndexColumns.createTableSql);
        // 建立feed索引更新触发器
        db.execSQL(FeedIndexColumns.updateTriggerSql);
        
        Logger.debug("DataBaseHelper", "db onCteate()");

    }

    /**
     * Steps run as a chain: each block matches one exact old version, and its finally sets
     * oldVersion to the next known version. One call therefore walks from the file's version up to
     * 110, even when a step's SQL fails, since the SQLException is only logged. For example, a
     * file at 104 gets the tb_school columns and becomes 106, gets the tb_feed columns and becomes
     * 108, runs the school check and becomes 110, then seeds industries. A version off the chain,
     * such as 101, matches no block and only gets onCreate.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("DataBaseHelper", "db upgrage : " + oldVersion + " -> " + newVersion);
        if (oldVersion < newVersion) {
            if (oldVersion == 100) {
                try {
                    db.execSQL("alter table tb_user add praised integer  default 0");
                    // 置空数据版本号
                    PreferenceUtil.remove("schoolVersion");
                    PreferenceUtil.apply();
                } catch (SQLException e) {
                    Logger.debugWithException("DaoBase", "onUpgrade", e);
                } finally {
                    oldVersion = 102;
                }     
            }
            
            if (oldVersion == 102) {
                try {
                    // The ALTERs in a block share one try, so if one fails, the rest of that block
                    // are skipped; the chain still moves on to 104.
                    db.execSQL("alter table tb_user add displayNameHead CHAR(32)");
                    db.execSQL("alter table tb_user add displaynamepinyin CHAR(255)");
                    db.execSQL("alter table tb_user add companyHead CHAR(32)");
                    db.execSQL("alter table tb_user add companypinyin CHAR(255)");
                    db.execSQL("alter table tb_user add titleHead CHAR(32)");
                    db.execSQL("alter table tb_user add titlepinyin CHAR(255)");
                    db.execSQL("alter table tb_user add renren CHAR(255)");
                    db.execSQL("alter table tb_user_profession add pageId CHAR(64)  default 0");
                    db.execSQL("alter table tb_user_profession add colleageCount CHAR(64)  default 0");
                    db.execSQL("alter table tb_user_profession add hasColNotice CHAR(64)  default 0");
                    db.execSQL("alter table tb_user_profession add completeNotice CHAR(64)  default 0");
                    db.execSQL("alter table tb_user_profession add fatherCompanyName CHAR(64)  default ''");
                } catch (SQLException e) {
                    Logger.debugWithException("DaoBase", "onUpgrade", e);
                } finally {
                    oldVersion = 104;
                }    
            }

            if (oldVersion == 104) {
                try {
                    db.execSQL("alter table tb_school add nameHead CHAR(64)");
                    db.execSQL("alter table tb_school add namePinyin text");
                } catch (SQLException e) {
                    Logger.debugWithException("DaoBase", "onUpgrade", e);
                } finally {
                    oldVersion = 106;
                }              
            }
            
            if (oldVersion == 106) {
                try {
                    db.execSQL("alter table tb_feed add industry_name char(255)  default ''");
                    db.execSQL("alter table tb_feed add fw_industry_name char(255)  default ''");
                } catch (SQLException e) {
                    Logger.debugWithException("DaoBase", "onUpgrade", e);
                } finally {
                    oldVersion = 108;
                }              
            }
            
            if (oldVersion == 108) {
                try {
                    // The school list is imported again only when the stored default school
                    // version is below 2, which includes the default 0 when nothing was stored.
                    int defaultSchoolVer = PreferenceUtil.getInt("defaultschoolVersion", 0);
                    Logger.verbose("DaoBase", "defaultSchoolVer="+defaultSchoolVer);
                    if(defaultSchoolVer < 2) { //如果版本号小于2则初始化学校list
                        JwMobileService.importSchoolDatabase(context);
                    }
                } catch (SQLException e) {
                    Logger.debugWithException("DaoBase", "onUpgrade", e);
                } finally {
                    oldVersion = 110;
                }              
            }
            
            // This block is reached only through the chain from 108, because onUpgrade runs only
            // for files older than 110. An empty defaultindustryVersion means industries were
            // never seeded, and initIndustries writes that key, so the seed happens once.
            if (oldVersion == 110) {
                try {
                    String defaultIndustryVer = PreferenceUtil.getString("defaultindustryVersion", "");
                    Logger.verbose("DaoBase", "defaultSchoolVer="+defaultIndustryVer);
                    if(TextUtils.isEmpty(defaultIndustryVer)){
                        //之前没有添加过行业标签
                        initIndustries(db);
                    }
                } catch (SQLException e) {
                    Logger.debugWithException("DaoBase", "onUpgrade", e);
                }
            }
            // Runs after the chain so that any table or view defined in onCreate that the upgraded
            // file still lacks gets created.
            onCreate(db);
        }
    }

    /**
     * Parses the industry list from a JSON string resource and replaces all tb_industry rows with
     * it inside one transaction, using a single compiled insert that is re-bound for each row; it
     * then records the seeded version keys in preferences. The table is cleared only when the
     * parsed list has entries, so an empty list keeps the old rows, but the version keys are still
     * written. On a JSONException nothing is deleted and the keys stay unset.
     */
    private void initIndustries(SQLiteDatabase db) {
        try {
            IndustryListResponse msg = new IndustryListResponse();
            String industryValue = context.getString(R.string.industryDefaultValue);
            msg.parseIndustries(new JSONObject(industryValue));
            ArrayList<Industry> industries = msg.getIndustries();
            if(industries != null && !industries.isEmpty()){
                // 先清空再插入默认行业数据
                db.delete("tb_industry", null, null);
                if (industries != null && !industries.isEmpty()) {
                    db.beginTransaction();
                    String sql = String.format("insert into %s(%s,%s,%s) values(?,?,?)",
                            "tb_industry", "industryId",
                            "name","parentId");
                    SQLiteStatement statement = db.compileStatement(sql);
                    for (int i = 0; i < industries.size(); i++) {
                        Industry industry = industries.get(i);
                        // One statement is reused for every row, so clearBindings drops the
                        // previous row's values before the next row is bound.
                        statement.clearBindings();
                        statement.bindString(1, industry.getIndustryId());
                        statement.bindString(2, industry.getIndustryName());
                        statement.bindString(3, industry.getParentId());
                        statement.execute();
                    }
                    statement.close();
                    // Marking success before endTransaction commits all inserts at once; without
                    // it, endTransaction would roll every insert back.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }                
            }
            PreferenceUtil.putString("defaultindustryVersion", "1.0.2");
            PreferenceUtil.putString("industryVersion", "1.0.2");
            PreferenceUtil.apply();
        } catch (JSONException e) {
             e.printStackTrace();
        } 
    }

    /**
     * 加载最近会话的联系人
     */
    public static List<BaseUser> getUsersByType(Context context, String userId, String userType) {
        // Delegates to UserDao with the same arguments.
        return UserDao.getUsersByType(context, userId, userType);
    }

    /**
     * Builds the recent-contact list from messages the user sent: one entry per target, newest
     * first, with at most limites entries. For each target it prefers the saved contact from
     * UserDao, falling back to the name, avatar, remark and is_vip stored with the message.
     * Returns null rather than an empty list when no message matches. It reads through the shared
     * instance, so getInstance must have been called first.
     */
    public static List<BaseUser> loadChatContacts(Context context, String uid, String limites) {
        SQLiteDatabase db = instance.getReadableDatabase();
        // With max(timestamp) in a grouped query, SQLite takes the other bare columns from the row
        // holding that maximum, so name, avatar and remark come from the latest message sent to
        // each target. limites is appended as raw text after LIMIT, so it must be a number string.
        String sql = "select max(timestamp),targetid,name,avatar,remark,is_vip from tb_chatmessage where userid"
                + "=?"
                + " and type='" + MessageDirection.SEND.name() + "' group by "
                + "targetid order by "
                + "timestamp DESC limit " + limites;
        Cursor c = db.rawQuery(sql, new String[] { String.valueOf(uid) });
        List<BaseUser> users = null;
        if (c != null && c.getCount() > 0) {
            users = new ArrayList<BaseUser>(c.getCount());
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String userId = c.getString(1);
                //先查联系人
                BaseUser userFinded =UserDao.getUser(context, uid, userId);
                if (userFinded == null) {
                    //没有找到该联系人，用消息中保存的信息
                    userFinded = new BaseUser();
                    userFinded.setUserId(userId);
                    userFinded.setDisplayName(c.getString(2));
                    userFinded.setAvatar(c.getString(3));
                    String color = c.getString(4);//remark保存了company和title
                    // The remark packs company and title into two parts separated by ###.
                    // substring(8) drops "company" plus one separator character, and substring(6)
                    // drops "title" plus one, so a remark of company=X###title=Y yields X and Y
                    // before unescaping.
                    if (!TextUtils.isEmpty(color) && color.startsWith("company")) {
                        String[] com_ti = color.split("###");
                        userFinded.setCompany(StringUtil
                                .unescape(com_ti[0].substring(8)));
                        userFinded.setTitle(StringUtil
                                .unescape(com_ti[1].substring(6)));
                    }
                    // is_vip is looked up by column name; only the value 1 marks the user as a
                    // favorite.
                    userFinded.setFavorite(c.getInt(c.getColumnIndex("is_vip")) == 1);
                }
                users.add(userFinded);
                c.moveToNext();
            }
            c.close();
        }
        if (c != null) {
            c.close();
        }
        return users;
    }

}
