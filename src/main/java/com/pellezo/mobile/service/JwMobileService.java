/*
 * Runs background sync jobs for the mobile client, one Intent action at a time. The actions cover
 * static reference data (industries, areas, schools), the user's own profile, push settings,
 * account bindings, a once-a-day activity heartbeat and a paged sync of the user's follow list.
 * Each action reads the current user id from preferences. It then calls the server through
 * ApiClient and writes the results to the local DAOs or content provider, or to preferences.
 * Version strings and timestamps kept in preferences decide whether data is downloaded again or
 * taken from built-in defaults. When the industry table is ready, the EventBus event
 * "loadindustry.finished" tells the UI.
 */
package com.pellezo.mobile.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.cache.UrlBuilder;
import com.pellezo.mobile.activity.profile.MyFriendsActivity;
import com.pellezo.mobile.activity.settings.NotificationPreference;
import com.pellezo.mobile.activity.settings.PreferenceFactory;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.db.AreaDao;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.db.IndustryDao;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.db.SchoolDao;
import com.pellezo.mobile.db.SchoolRelativeDbHelper;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.AreaInfo;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Education;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.model.entity.School;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.model.response.AccountBindingResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.model.response.IndustryListResponse;
import com.pellezo.mobile.model.response.KeyValueResponse;
import com.pellezo.mobile.model.response.ProvinceChange;
import com.pellezo.mobile.model.response.ProvinceListResponse;
import com.pellezo.mobile.model.response.PushSettingsResponse;
import com.pellezo.mobile.model.response.RegionChangeResponse;
import com.pellezo.mobile.model.response.UserDetailResponse;
import com.pellezo.mobile.model.response.UserListResponse;
import com.pellezo.mobile.model.response.VersionInfoResponse;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.DebugReceiver;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService subclass, so every onHandleIntent call runs on one worker thread, one Intent after
 * another, and blocking network and database calls are allowed here.
 */
public class JwMobileService extends IntentService {

    /**
     * IntentService needs a name for its worker thread, which is why the constructor passes
     * "JwService" to super.
     */
    public JwMobileService() {
        super("JwService");

    }

    /**
     * Set by loadStaticData from the version check, then read later in the same call to choose
     * between downloading industries and keeping local data. Any failure during the check sets it
     * to true.
     */
    private boolean needIndustryUpdate;
    /**
     * Area counterpart of needIndustryUpdate. It is decided the same way and read later in the
     * same loadStaticData call.
     */
    private boolean needAreaUpdate;

    @Override
    protected void onHandleIntent(Intent intent) {
        // The action string picks the branch below; an action with no matching branch does
        // nothing.
        String action = intent.getAction();
        // The user id is read again for every Intent, so a login or logout between Intents is
        // seen. An empty string means no one is logged in, and that value is still sent as the
        // userId parameter by the branches that do not check it.
        userId = PreferenceUtil.getString("userID", "");
        if ("mobile.request.static.data".equals(action)) {
            long lastLoadStaticDataTime = PreferenceUtil.getLong("staticDataUpdateTime", 0l);
            // An empty industry table forces a reload even inside the 24-hour window, so a wiped
            // database is refilled at once.
            boolean isDbEmpty = IndustryDao.getTopIndustries(getApplicationContext()).isEmpty();
            if (lastLoadStaticDataTime == 0l || isDbEmpty) { // first load static data
                loadStaticData();
                // The timestamp is stored only after loadStaticData returns. loadStaticData
                // catches its own exceptions, so a failed load still starts a new 24-hour window.
                PreferenceUtil.putLong("staticDataUpdateTime", System.currentTimeMillis());
                PreferenceUtil.commit();
            } else {
                long now = System.currentTimeMillis();
                // 24 * 3600 * 1000 = 86,400,000 ms. The long suffix on the last factor keeps the
                // product in long arithmetic.
                if (now - lastLoadStaticDataTime >= 24 * 3600 * 1000l) { // last load static data time is 24 hours ago
                    loadStaticData();
                    PreferenceUtil.putLong("staticDataUpdateTime", System.currentTimeMillis());
                    PreferenceUtil.commit();
                } else {
                    // No reload is needed, but listeners waiting for industry data are still told
                    // it is ready.
                    EventBus.getDefault().post("loadindustry.finished");
                }
            }

        } else if ("back_client_statistics".equals(action)) {  // 客户端发送心跳的操作
            // Heartbeat logic is static because scheduleHeartbeat's alarm restarts this service
            // with the same action, and that path needs only a Context.
            sendHeartBeat(userId, getApplicationContext());

        } else if ("ACTION_SYNC_MY_PROFILE".equals(action)) {
            try {
                String currentUserId = this.userId;
                UserDetailResponse response = new UserDetailResponse();
                RequestParams params = new RequestParams();
                params.put("userId", currentUserId);
                // ApiClient.get fills in the response object passed to it and returns it. No
                // status check is made before the user is read, so a failed call reaches getUser
                // and any exception ends in the catch below.
                response = ApiClient.get("http://api.example/profile/myProfile", params, response);
                User currentUser = response.getUser();
                // Sets the id fields and marks the record with user type "1" before saving, so
                // that getSelfUser can find the same row on the next sync.
                currentUser.setUserId(this.userId);
                currentUser.setOwnerId(this.userId);
                currentUser.setUserType("1");
                User dbUser = UserDao.getSelfUser(JwMobileService.this, currentUser.getUserId());

                if (dbUser != null) {
                    // The server does not send the local sort weight, so it is copied from the
                    // stored row before the update overwrites that row.
                    currentUser.setSortWeight(dbUser.getSortWeight());
                    UserDao.updateUser(JwMobileService.this, currentUser, true);
                } else {
                    UserDao.insertUser(JwMobileService.this, currentUser);
                }
                //添加大学/行业
                if (currentUser != null) {
                    List<Education> educations = currentUser.getEducations();
                    // Educations are replaced, not merged: all rows for the user are deleted
                    // first. An empty or null list from the server therefore leaves the user with
                    // no educations locally.
                    EducationDao.deleteAllEducations(this, currentUser.getUserId());
                    if (educations != null && !educations.isEmpty()) {
                        EducationDao.insertEducations(this, educations);
                    }
                    List<Profession> professions = currentUser.getProfessions();
                    // Professions use the same delete-then-insert rule as educations above.
                    ProfessionDao.deleteProfessionsByUser(this, currentUser.getUserId());
                    if (professions != null && !professions.isEmpty()) {
                        ProfessionDao.bulkInsertProfessions(this, professions);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("mobile.sync.notify.setting".equals(action)) {
            try {
                String currentUserId = this.userId;
                PushSettingsResponse responseBase = new PushSettingsResponse();
                RequestParams params = new RequestParams();
                params.put("userId", currentUserId);
                PushSettingsResponse response = ApiClient.get("http://api.example/profile/getUserPushSetting", params, responseBase);
                // The server uses integer flags. Only 1 means enabled; any other value, 0
                // included, turns the setting off.
                boolean myNewsP = response.getMyNewsP() == 1;
                boolean followP = response.getFollowP() == 1;
                boolean letterP = response.getLetterP() == 1;
                boolean forwardP = response.getForwardP() == 1;
                boolean commentP = response.getCommentP() == 1;
                response.getVisitProfileP();
                boolean renmaiP = response.getRenmaiP() == 1;
                // Quiet-time start and end hours are copied as received, with no range check.
                int startHour = response.getStartHour();
                int endHour = response.getEndHour();

                getApplicationContext();
                // PreferenceFactory returns a per-user preference object. Type 2 is cast to
                // NotificationPreference, and the setters below store the server's values in it.
                NotificationPreference notificationPreference = (NotificationPreference) PreferenceFactory
                        .createPreference(this.userId, 2);

                notificationPreference.setNewsEnabled(myNewsP);
                notificationPreference.setFollowEnabled(followP);
                notificationPreference.setMessageEnabled(letterP);
                notificationPreference.setForwardEnabled(forwardP);
                notificationPreference.setCommentEnabled(commentP);
                notificationPreference.setFriendsEnabled(renmaiP);
                notificationPreference.setQuietTimeStart(startHour);
                notificationPreference.setQuietTimeEnd(endHour);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("mobile.sync.account.info".equals(action)) {
            try {
                String currentUserId = this.userId;
                AccountBindingResponse response = new AccountBindingResponse();
                RequestParams params = new RequestParams();
                params.put("userId", currentUserId);
                response = ApiClient.post("http://api.example/passport/getmyaccounts", params, response);
                // The account list is cached only on success. A failed request leaves any earlier
                // cached entry in place.
                if (CommentListResponse.isSuccess(response)) {
                    // The cache key comes from UrlBuilder using a URL string and the user id.
                    // Readers of this cache must build the same key to find the entry.
                    String cacheKey = UrlBuilder.buildKey("http://api.service.example/passport/getmyaccounts", userId);
                    ((JwApplication) getApplication()).getCache().put(cacheKey, response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("mobile.sync.my.follow".equals(action)) {
            //等待所有数据完成后才更新状态
            syncFollowPage(1);
        }
    }

    /**
     * Reports client activity at most once per calendar day per user. A failure or missing network
     * is retried through an alarm instead of a loop, so this method never blocks for long.
     */
    private static void sendHeartBeat(final String userId, final Context context) {
        try {
            // 如果没有登陆的话，就不需要发送心跳了
            if (!TextUtils.isEmpty(userId)) {
                // With no connection, no request is tried; an alarm starts this service again with
                // the heartbeat action about 15 minutes later.
                if (!NetworkUtil.isConnected(context)) {

                    scheduleHeartbeat(context, 900000L);
                } else {

                    // The current time in milliseconds is turned into a dashed date string, so all
                    // calls on the same day produce the same key.
                    final String key = DateFormatter.formatDateDashed("" + System.currentTimeMillis());

                    // 如果当天有往服务器请求数据的话，就不再请求

                    String lastActive = PreferenceUtil.getString("lastactive-" + userId, "0");
                    // The stored key is written only after a successful report. A matching key
                    // therefore means today's report already went through, and nothing is sent.
                    if (!key.equals(lastActive)) {

                        AccountBindingResponse response = new AccountBindingResponse();
                        // reportBackToFront fills the response object passed to it, and the result
                        // is cast back to AccountBindingResponse. Status 0 counts as success.
                        response = (AccountBindingResponse) UserApi.reportBackToFront(userId, false, response);
                        if (response != null && response.getStatus() == 0) {
                            PreferenceUtil.putString("lastactive-" + userId, key);
                            PreferenceUtil.commit();
                        } else {
                            // 如果活跃度没有上传成功，稍后重试

                            scheduleHeartbeat(context, 900000L);
                        }
                    }

                }
            }

        } catch (Exception e) {
            // Any exception ends the attempt quietly, without scheduling a retry.
            e.printStackTrace();
        }


    }

    /**
     * Sets a one-shot alarm that starts this service with the heartbeat action. The alarm time is
     * always now plus 900000 ms (15 minutes).
     */
    private static void scheduleHeartbeat(Context context, long ms) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, JwMobileService.class);
        serviceIntent.setAction("back_client_statistics");
        // The fixed request code plus FLAG_CANCEL_CURRENT means a new heartbeat alarm replaces any
        // pending one instead of adding a second.
        PendingIntent pi = PendingIntent.getService(context, 546714147,
                serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        long t = System.currentTimeMillis() + 900000L;
        // An RTC alarm does not wake the device; when the device is asleep it fires after the next
        // wake-up.
        mgr.set(AlarmManager.RTC, t, pi);
        Logger.info("logout: heartbeat alarm setuped, after " + 900000L);
    }


    /**
     * Refreshes industries, areas and schools. Each set is loaded from built-in defaults first, or
     * when the server fails, and then replaced by server data when the server returns it. The
     * version check at the top sets the two update flags read further down; the school steps run
     * on every call.
     */
    private void loadStaticData() {

        Logger.info("getStaticData() called");

        // Resetting to "0" before the request means a failure leaves "0", not a version from an
        // earlier call.
        remoteIndustryVersion = "0";
        remoteAreaVersion = "0";
        try {
            String currentUserId = this.userId;
            VersionInfoResponse responseBase = new VersionInfoResponse();
            RequestParams params = new RequestParams();
            params.put("userId", currentUserId);
            VersionInfoResponse response = ApiClient.get("http://api.example/profile/getStaticVersion", params, responseBase);

            if (response != null && response.getStatus() == 0) {
                remoteIndustryVersion = response.getIndustryVersion();
                remoteAreaVersion = response.getRegionVersion();

                // compare version
                String localIndustryVersion = PreferenceUtil.getString("industryVersion", "0");
                String localAreaVersion = PreferenceUtil.getString("areaVersion", "0");

                if (remoteIndustryVersion != null) {
                    // Version strings are compared as integers after their dots are removed. For
                    // example, remote "1.0.3" gives 103 and local "1.0.2" gives 102, so an update
                    // is needed. A string that does not parse throws, and the catch below then
                    // forces both updates.
                    int rIversion = Integer.parseInt(remoteIndustryVersion.replace(".", ""));
                    int lIversion = Integer.parseInt(localIndustryVersion.replace(".", ""));
                    // An update happens only when the remote number is strictly greater; an equal
                    // or lower number keeps local data.
                    needIndustryUpdate = rIversion <= lIversion ? false : true;
                } else {
                    needIndustryUpdate = true;
                }
                if (remoteAreaVersion != null) {
                    int rAversion = Integer.parseInt(remoteAreaVersion.replace(".", ""));
                    int lAversion = Integer.parseInt(localAreaVersion.replace(".", ""));
                    needAreaUpdate = rAversion <= lAversion ? false : true;
                } else {
                    needAreaUpdate = true;
                }

            } else {
                // With no usable version reply, both data sets are fetched again, not trusted as
                // current.
                needIndustryUpdate = true;
                needAreaUpdate = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            needIndustryUpdate = true;
            needAreaUpdate = true;
        }


        if (needIndustryUpdate) {
            try {
                // "1.0.2" is also the version importDefaultIndustries stores for the built-in
                // list. If the server reports that same version, the built-in list already matches
                // it and no download is needed.
                String defaultIndustryVersion = PreferenceUtil.getString("defaultindustryVersion", "1.0.2");

                if (TextUtils.isEmpty(defaultIndustryVersion) || !defaultIndustryVersion.equals(remoteIndustryVersion)) {
                    // Built-in industries are written first, so the table has rows even if the
                    // download below fails.
                    importDefaultIndustries(getString(R.string.industryDefaultValue), getApplicationContext());

                    String currentUserId = this.userId;
                    IndustryListResponse responseBase = new IndustryListResponse();
                    RequestParams params = new RequestParams();
                    params.put("userId", currentUserId);
                    IndustryListResponse response = ApiClient.get("http://api.example/profile/getAllIndustries", params, responseBase);

                    if (response != null && response.getStatus() == 0) {
                        ArrayList<Industry> industries = response.getIndustries();
                        if (industries != null && !industries.isEmpty()) {
                            // The table is cleared only when the server sent a non-empty list. An
                            // empty reply keeps the rows imported just above.
                            IndustryDao.clearIndustries(getApplicationContext());
                            IndustryDao.bulkInsertIndustries(getApplicationContext(), industries);
                        }
                        // The remote version is stored even when the list was empty, so the next
                        // version check sees the data as current.
                        PreferenceUtil.putString("industryVersion", remoteIndustryVersion);
                        PreferenceUtil.commit();

                        // 告诉界面更新
                        EventBus.getDefault().post("loadindustry.finished");

                    } else { // 加载默认数据
                        loadDefaultIndustry();
                    }
                } else {
                    loadDefaultIndustry();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadDefaultIndustry();
            }

        } else {
            // With no update needed, defaults are imported only if the industry table has no
            // top-level rows.
            boolean local = IndustryDao.getTopIndustries(getApplicationContext()).isEmpty();
            if (local) { // 本地没有数据的话，去加载默认的数据
                loadDefaultIndustry();
            }
        }

        if (needAreaUpdate) {
            try {
                // Default areas are written and areaVersion is set to "0" before the request. A
                // success overwrites both, and a failure keeps the defaults.
                loadDefaultArea();
                String currentUserId = this.userId;
                ProvinceListResponse responseBase = new ProvinceListResponse();
                RequestParams params = new RequestParams();
                params.put("userId", currentUserId);
                ProvinceListResponse response = ApiClient.get("http://api.example/profile/getBizRegion",
                        params, responseBase);

                if (response != null && response.getStatus() == 0) {
                    ArrayList<AreaInfo> areas = response.getProvinces();

                    if (areas != null && !areas.isEmpty()) {
                        // Areas are replaced only when the server list is non-empty; areaVersion
                        // still takes the remote value.
                        AreaDao.deleteAllAreas(getApplicationContext());
                        AreaDao.bulkInsertAreas(getApplicationContext(), areas);
                    }
                    PreferenceUtil.putString("areaVersion", remoteAreaVersion);
                    PreferenceUtil.commit();
                } else {
                    loadDefaultArea();
                }

            } catch (Exception e) {
                e.printStackTrace();
                loadDefaultArea();
            }
        } else {

            // With no area update needed, defaults are imported only when no top-level areas
            // exist.
            boolean local = AreaDao.getTopLevelAreas(getApplicationContext()).isEmpty();
            if (local) { // 本地没有数据的话，去加载默认的数据
                loadDefaultArea();
            }
        }

        // 国家、行业或学校表没有数据时，导入内置的学校数据库
        Cursor cursor = getApplicationContext().getContentResolver()
                .query(JwProvider.COUNTRY_URI, null, null, null, null);

        // The country, industry and school tables are checked in that order. The built-in school
        // database is imported when the first empty one is found, or when the country query
        // returns a null cursor. moveToNext returning true means the table has at least one row.
        boolean hasData = false;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                hasData = true;
                cursor.close();
            } else {
                hasData = false;
                cursor.close();
            }

        }

        // Later queries run only if the earlier table had data, so one import covers any empty
        // table.
        if (hasData) {
            cursor = getApplicationContext().getContentResolver()
                    .query(JwProvider.INDUSTRY_URI, null, null, null, null);

            hasData = false;
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    hasData = true;
                    cursor.close();
                } else {
                    hasData = false;
                    cursor.close();
                }

            }

            if (hasData) {
                cursor = getApplicationContext().getContentResolver()
                        .query(JwProvider.SCHOOL_URI, null, null, null, null);

                hasData = false;
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        hasData = true;
                        cursor.close();
                    } else {
                        hasData = false;
                        cursor.close();
                    }

                }

                if (!hasData) {
                    importSchoolDatabase(getApplicationContext());
                }
            } else {
                importSchoolDatabase(getApplicationContext());
            }

        } else {
            importSchoolDatabase(getApplicationContext());
        }


        // 学校相关信息

        int version = PreferenceUtil.getInt("schoolVersion", 0);
        Logger.debug("test", "" + version);

        // The local school version goes to the server as localVersion. In the server's reply,
        // country ids mean whole countries to reload and province changes mean single provinces to
        // reload.
        try {
            String currentUserId = this.userId;
            String localVersion = String.valueOf(version);
            RegionChangeResponse responseBase = new RegionChangeResponse();
            RequestParams params = new RequestParams();
            params.put("userId", currentUserId);
            params.put("localVersion", localVersion);
            RegionChangeResponse response = ApiClient.get("http://api.example/profile/getSchoolVersion",
                    params, responseBase);

            if (response != null && response.getStatus() == 0) {
                int nversion = response.getVersion();
                Logger.debug("test", "schoolVersion=" + nversion);
                // The new version is stored before the per-province downloads run. A failed
                // download is therefore not retried on the next call unless the server reports it
                // again.
                PreferenceUtil.putInt("schoolVersion", nversion);
                PreferenceUtil.commit();
                ArrayList<Integer> countries = response.getCountryIds();
                ArrayList<ProvinceChange> provinceItems = response.getProvinceChanges();

                if (countries != null && !countries.isEmpty()) {

                    for (int i = 0; i < countries.size(); i++) {
                        // Province id 0 means the whole country; loadSchoolsByProvince then sends
                        // no provinceId.
                        loadSchoolsByProvince(countries.get(i), 0);
                    }

                }
                if (provinceItems != null && !provinceItems.isEmpty()) {
                    for (int i = 0; i < provinceItems.size(); i++) {
                        ProvinceChange item = provinceItems.get(i);
                        if (item != null) {
                            loadSchoolsByProvince(item.getCountryId(), item.getProvinceId());
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Imports the built-in industry list and tells listeners that industry data is ready. Every
     * fallback path in loadStaticData goes through here.
     */
    private void loadDefaultIndustry() {
        importDefaultIndustries(getString(R.string.industryDefaultValue), getApplicationContext());
        EventBus.getDefault().post("loadindustry.finished");
    }


    /**
     * Downloads the schools for one country, or one province when provinceId is not 0, and
     * replaces the matching local rows.
     */
    private void loadSchoolsByProvince(int countryId, int provinceId) {

        try {
            String currentUserId = this.userId;
            String country = String.valueOf(countryId);
            String province = String.valueOf(provinceId);
            KeyValueResponse responseBase = new KeyValueResponse();
            RequestParams params = new RequestParams();
            params.put("userId", currentUserId);
            params.put("countryId", country);
            // For a country-wide request (province 0) the parameter is left out, not sent as "0".
            if (!"0".equals(province)) {
                params.put("provinceId", province);
            }
            KeyValueResponse response = ApiClient.get("http://api.example/profile/schoolPick",
                    params, responseBase);

            if (response != null && response.getStatus() == 0) {

                ArrayList<School> schools = response.getEntries();
                if (schools != null && !schools.isEmpty()) {
                    for (int i = 0; i < schools.size(); i++) {
                        School item = schools.get(i);
                        if (item != null) {
                            // Each school is tagged with the ids it was requested for, so the rows
                            // inserted below match the delete filter on the next refresh.
                            item.setProvinceId(provinceId);
                            item.setCountryId(countryId);
                        }
                    }
                }

                // Only rows with exactly this countryId and provinceId are deleted. For example,
                // country 1 with province 0 deletes only rows stored with provinceId 0, not rows
                // of other provinces of country 1.
                getApplicationContext().getContentResolver()
                        .delete(JwProvider.SCHOOL_URI, "countryId=" + countryId + " and provinceId=" + provinceId,
                                null);
                SchoolDao.insertSchools(getApplicationContext(), schools);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Current user id, set at the start of every onHandleIntent call and read by the instance
     * methods as the request userId.
     */
    String userId;
    /**
     * Versions from the last getStaticVersion reply, set in loadStaticData and stored in
     * preferences once the matching data is saved.
     */
    String remoteAreaVersion;
    String remoteIndustryVersion;
    /**
     * Server timestamp taken from page 1 of a follow sync. It is saved only after the last page,
     * so an interrupted sync leaves the old stored timestamp.
     */
    private String pendingFollowTimestamp;


    /**
     * Copies the country, province and school tables from the built-in school database into the
     * content provider, then deletes the extracted file.
     */
    public static void importSchoolDatabase(Context context) {
        SQLiteDatabase oldDb = null;
        Cursor countryCursor = null;
        Cursor provinceCursor = null;
        Cursor schoolCursor = null;
        File dbFile = extractSchoolDatabase(context);
        // The import happens only when a database file could be extracted; otherwise nothing
        // changes, the version preferences included.
        if (dbFile != null && dbFile.exists()) {
            try {
                oldDb = SchoolRelativeDbHelper.getInstance(context).getReadableDatabase();

                if (oldDb != null) {

                    countryCursor = oldDb.query("tb_country", null, null, null, null, null,
                            null);
                    provinceCursor = oldDb.query("tb_province", null, null, null, null, null,
                            null);
                    schoolCursor = oldDb.query("tb_school", null, null, null, null, null,
                            null);

                    // Each target table is cleared only if the source table has rows, so an empty
                    // source table never wipes existing data.
                    if (countryCursor != null && countryCursor.getCount() > 0) {
                        context.getContentResolver().delete(JwProvider.COUNTRY_URI, null, null);

                        SchoolDao.insertCountriesFromCursor(context, countryCursor);
                    }
                    if (provinceCursor != null && provinceCursor.getCount() > 0) {
                        context.getContentResolver().delete(JwProvider.PROVINCE_URI, null, null);
                        SchoolDao.insertProvincesFromCursor(context, provinceCursor);
                    }
                    if (schoolCursor != null && schoolCursor.getCount() > 0) {
                        context.getContentResolver().delete(JwProvider.SCHOOL_URI, null, null);
                        SchoolDao.insertSchoolsFromCursor(context, schoolCursor);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (countryCursor != null) {
                    countryCursor.close();
                }
                if (provinceCursor != null) {
                    provinceCursor.close();
                }
                if (schoolCursor != null) {
                    schoolCursor.close();
                }
                if (oldDb != null) {
                    oldDb.close();
                }

                if (dbFile != null && dbFile.exists()) {
                    dbFile.delete();
                }
            }
            // These versions are written even if the copy above threw. schoolVersion 1 becomes the
            // localVersion sent on the next school version check.
            PreferenceUtil.putInt("defaultschoolVersion", 2);
            PreferenceUtil.commit();

            PreferenceUtil.putInt("schoolVersion", 1);
            PreferenceUtil.commit();
        }

    }

    // 从 assets 中解压内置的学校数据库文件
    private static File extractSchoolDatabase(Context context) {

        File destDb = null;
        BufferedInputStream bis = null;
        BufferedOutputStream outputStream = null;
        ZipFile dbZip = null;
        BufferedInputStream dbBis = null;
        BufferedOutputStream dbOutput = null;
        try {

            InputStream zipStream = context.getResources().getAssets().open("staticData/school_relative_info.zip");
            bis = new BufferedInputStream(zipStream);
            String destPath;
            // The debug build writes to external storage when it is mounted; every other case uses
            // the app's own databases directory.
            if (DebugReceiver.debugMode && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                destPath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.DIR_NAME + "db"
                        + File.separator + "school_relative_info.zip";
            } else {
                destPath = "/data/data/com.pellezo.mobile/databases/school_relative_info.zip";
            }

            File file = new File(destPath);

            // An existing file from an earlier run is removed; FileOutputStream below creates the
            // file again either way.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }

            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int c;
            byte buffer[] = new byte[1024];
            // Copies the asset 1024 bytes at a time. read returns -1 at the end, which ends the
            // loop.
            while ((c = bis.read(buffer)) > 0) {
                outputStream.write(buffer, 0, c);
            }
            outputStream.flush();
            bis.close();
            outputStream.close();

            dbZip = new ZipFile(destPath);

            // Only the first zip entry is extracted; any further entries are ignored.
            if (dbZip.entries().hasMoreElements()) {
                ZipEntry dbEntry = dbZip.entries().nextElement();
                if (dbEntry != null) {
                    dbBis = new BufferedInputStream(dbZip.getInputStream(dbEntry));
                    // replace changes every "zip" in the path, so "school_relative_info.zip"
                    // becomes "school_relative_info.db" in the same directory.
                    destDb = new File(destPath.replace("zip", "db"));
                    if (destDb.exists()) {
                        destDb.delete();
                    }
                    dbOutput = new BufferedOutputStream(new FileOutputStream(destDb));
                    byte dbBuffer[] = new byte[1024];
                    int d;
                    while ((d = dbBis.read(dbBuffer)) > 0) {
                        dbOutput.write(dbBuffer, 0, d);
                    }
                    dbOutput.flush();
                    dbBis.close();
                    dbOutput.close();
                    // The zip copy is removed once the database file is written.
                    file.delete();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bis);
            closeQuietly(outputStream);
            closeQuietly(dbBis);
            closeQuietly(dbOutput);
            closeQuietly(dbZip);
        }

        // Returns null when the asset could not be opened or copied, or when the zip had no
        // entries.
        return destDb;
    }

    /**
     * Closes a stream or zip file and ignores null. An IOException on close is printed, not
     * thrown, so the finally blocks above always reach every close.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Parses the built-in industry JSON, replaces the industry table with it if the list is
     * non-empty, and marks both the default and current industry versions as "1.0.2". A JSON error
     * leaves the table and the versions unchanged.
     */
    private static void importDefaultIndustries(String industries, Context context) {

        try {
            IndustryListResponse response = new IndustryListResponse();
            response.parse(new JSONObject((industries)));

            ArrayList<Industry> industriesList = response.getIndustries();


            if (industriesList != null && !industriesList.isEmpty()) {
                IndustryDao.clearIndustries(context);
                IndustryDao.bulkInsertIndustries(context, industriesList);
            }

            PreferenceUtil.putString("defaultindustryVersion", "1.0.2");
            PreferenceUtil.putString("industryVersion", "1.0.2");
            PreferenceUtil.commit();
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    /**
     * Parses the built-in area JSON and replaces the area table if the list is non-empty.
     * areaVersion is set to "0", so any remote version greater than 0 triggers a download on the
     * next check.
     */
    private void loadDefaultArea() {
        try {

            ProvinceListResponse response = new ProvinceListResponse();
            response.parse(new JSONObject(getString(R.string.areaDefaultValue)));

            ArrayList<AreaInfo> areas = response.getProvinces();

            if (areas != null && !areas.isEmpty()) {
                AreaDao.deleteAllAreas(getApplicationContext());
                AreaDao.bulkInsertAreas(getApplicationContext(), areas);
            }

            PreferenceUtil.putString("areaVersion", "0");
            PreferenceUtil.commit();
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Fetches the follow list one page at a time, 100 users per page. The stored timestamp is sent
     * with each request, and a recursive call asks for the next page until pageCount is reached.
     */
    private void syncFollowPage(final int page) {


        String timeStr = PreferenceUtil.getString(userId + "_follow_timestamp", "");
        try {
            String currentUserId = this.userId;
            String targetUserId = this.userId;
            // The page number is sent as the offset parameter, starting at 1.
            String offset = page + "";
            UserListResponse responseBase = new UserListResponse();
            RequestParams params = new RequestParams();
            params.put("userId", currentUserId);
            params.put("uid", targetUserId);
            params.put("offset", offset);
            params.put("count", "100");
            params.put("timestamp", timeStr);
            UserListResponse response = ApiClient.get("http://api.example/follow/myfollowsbypage", params, responseBase);

            if (response.getStatus() == 0) {
                Logger.info("JwMobileService: get my follow success---page: " + page);
                if (page == 1) {
                    // Only the first page's timestamp is kept. It becomes the saved timestamp once
                    // every page has been fetched.
                    pendingFollowTimestamp = response.getTimestamp() + "";
                }

                List<BaseUser> followList = response.getUsers();
                if (followList != null && followList.size() > 0) {
                    // Each non-empty page is handed to a new ReloadDataThread, which runs next to
                    // this service thread while later pages are fetched.
                    ReloadDataThread reloadDataThread = new ReloadDataThread(this, followList);
                    reloadDataThread.start();
                }

                int pageCount = response.getPageCount();
                // With pageCount 3, pages 1 and 2 recurse and page 3 takes the else branch. A
                // pageCount of 0 or 1 ends after page 1.
                if (page > 0 && page < pageCount) {
                    syncFollowPage(page + 1);
                } else {
                    PreferenceUtil.putString(userId + "_follow_timestamp", pendingFollowTimestamp);
                    PreferenceUtil.commit();
                    // The static flag is set to true on every way out of the sync: completion,
                    // server error or exception.
                    MyFriendsActivity.testMode = true;
                }
            } else {
                // On a server error the stored timestamp is not updated, so the next sync sends
                // the old one again.
                Logger.info("JwMobileService: get my follow error:" + response.getMessage() + "----page: " + page);
                MyFriendsActivity.testMode = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyFriendsActivity.testMode = true;
        }

    }

    // 按关注状态保存新关注的用户，删除已取消关注的用户
    void saveFollowUsers(List<BaseUser> users) {
        // A user with follow status 1 is inserted and one with status -1 is removed by uid; any
        // other status is ignored. An empty list makes no DAO calls at all.
        if (!users.isEmpty()) {
            List<BaseUser> addedUsers = new ArrayList<>();
            List<String> removedIds = new ArrayList<>();
            for (BaseUser user : users) {
                if (user.getFollowStatus() == 1) {
                    addedUsers.add(user);
                    continue;
                }
                if (user.getFollowStatus() == -1) {
                    removedIds.add(user.getUid());
                }
            }
            UserDao.bulkInsertUsers(getApplicationContext(), addedUsers);
            // Removed uids are deleted as targets of the current user, taken from this.userId.
            UserDao.deleteUserTargets(getApplicationContext(), this.userId,
                    removedIds.toArray(new String[removedIds.size()]));
        }
    }
}
