package com.pellezo.mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.JsonResultHandler;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.message.ConnectionManager;
import com.pellezo.mobile.message.MessageHandler;
import com.pellezo.mobile.message.MessageManager;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Education;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * The chat service. Started with no action it connects the chat for the stored user (token as
 * password), unless it is connected already, and fetches the messages that came while offline. With "mobile.sync.start" it pushes
 * the profile edits kept locally: the card and avatar (sync flags 1/2 and 8), educations and
 * professions (1 new, 2 changed, 4 deleted); each item's mark is cleared once the server took it.
 * Stopping the service closes the chat.
 */
public class MessageService extends Service {

    public static final String ACTION_SYNC = "mobile.sync.start";

    static final String URL_ADD_SCHOOL = "http://api.cardapp.example/profile/addUserSchool";
    static final String URL_UPDATE_SCHOOL = "http://api.cardapp.example/profile/updateUserSchool";
    static final String URL_DELETE_SCHOOL = "http://api.cardapp.example/profile/deleteUserSchool";
    static final String URL_UPDATE_COMPANY = "http://api.cardapp.example/profile/updateUserCompany";
    static final String URL_DELETE_COMPANY = "http://api.cardapp.example/profile/deleteUserCompany";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String userId = PreferenceUtil.getString("userID", "");
        if (TextUtils.isEmpty(userId)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (intent != null && ACTION_SYNC.equals(intent.getAction())) {
            syncProfile(userId);
            return START_STICKY;
        }
        if (MessageManager.getInstance().isConnected()) {
            return START_STICKY;
        }
        String token = PreferenceUtil.getString("token", "");
        MessageManager.getInstance().start(userId, token);
        new Thread("OfflineMessages") {
            @Override
            public void run() {
                int lastSequence = PreferenceUtil.getInt(userId + "_CHAT_MESSAGE_SEQUENCE", 0);
                MessageHandler.getInstance().syncOfflineMessages(userId, lastSequence, "0", 200);
            }
        }.start();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ConnectionManager.getInstance().disconnect();
        super.onDestroy();
    }

    /** Pushes every locally marked card, education and profession of the user. */
    void syncProfile(final String userId) {
        final Context context = getApplicationContext();
        List<BaseUser> users = UserDao.getSyncedUsers(context, userId);
        if (users != null) {
            for (final BaseUser user : users) {
                syncUser(context, userId, user);
            }
        }
        List<Education> educations = EducationDao.querySyncedEducations(context, userId);
        if (educations != null) {
            for (Education education : educations) {
                syncEducation(context, userId, education);
            }
        }
        List<Profession> professions = ProfessionDao.getSyncedProfessions(context, userId);
        if (professions != null) {
            for (Profession profession : professions) {
                syncProfession(context, userId, profession);
            }
        }
    }

    private void syncUser(final Context context, final String userId, final BaseUser user) {
        if (user.isSyncLocal()) {
            String avatar = user.getAvatar();
            if (!TextUtils.isEmpty(avatar) && new File(avatar).exists()) {
                ProfileApi.uploadHeadPic(userId, new File(avatar), new SyncCallback() {
                    @Override
                    void onSynced(JSONObject detail) {
                        user.clearSyncLocal();
                        UserDao.updateSync(context, userId, user.getSyncFlags());
                    }
                });
            } else {
                user.clearSyncLocal();
                UserDao.updateSync(context, userId, user.getSyncFlags());
            }
        }
        if (user.isSyncPending() || user.isSyncDirty()) {
            ProfileApi.updateUserProfile(userId, user, new SyncCallback() {
                @Override
                void onSynced(JSONObject detail) {
                    user.clearSyncFlags();
                    UserDao.updateSync(context, userId, user.getSyncFlags());
                }
            });
        }
    }

    private void syncEducation(final Context context, final String userId, final Education education) {
        final String localId = education.getEducationId();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        if ((education.getFlags() & 4) != 0) {
            params.put("id", localId);
            ApiClient.get(URL_DELETE_SCHOOL, params, new SyncCallback() {
                @Override
                void onSynced(JSONObject detail) {
                    EducationDao.deleteEducation(context, userId, localId);
                }
            });
            return;
        }
        final boolean isNew = (education.getFlags() & 1) != 0;
        if (!isNew) {
            params.put("id", localId);
        }
        params.put("school", education.getSchool());
        params.put("schoolId", education.getSchoolId());
        params.put("major", education.getMajor());
        params.put("degree", education.getDegree());
        params.put("start_time", CommonUtil.formatDateText(education.getStartTime()));
        params.put("end_time", CommonUtil.formatDateText(education.getEndTime()));
        ApiClient.post(isNew ? URL_ADD_SCHOOL : URL_UPDATE_SCHOOL, params, new SyncCallback() {
            @Override
            void onSynced(JSONObject detail) {
                education.setFlags(0);
                String serverId = detail == null ? null : detail.optString("id", null);
                if (isNew && !TextUtils.isEmpty(serverId)) {
                    education.setEducationId(serverId);
                }
                EducationDao.updateEducationById(context, education, localId);
            }
        });
    }

    private void syncProfession(final Context context, final String userId, final Profession profession) {
        final String localId = profession.getProfessionId();
        SyncCallback done;
        if (profession.getSyncState() == 4) {
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("id", localId);
            ApiClient.get(URL_DELETE_COMPANY, params, new SyncCallback() {
                @Override
                void onSynced(JSONObject detail) {
                    ProfessionDao.deleteProfession(context, userId, localId);
                }
            });
            return;
        }
        final boolean isNew = profession.isNew();
        done = new SyncCallback() {
            @Override
            void onSynced(JSONObject detail) {
                profession.setSyncState(0);
                String serverId = detail == null ? null : detail.optString("id", null);
                if (isNew && !TextUtils.isEmpty(serverId)) {
                    profession.setProfessionId(serverId);
                }
                ProfessionDao.updateProfessionWithId(context, profession, localId);
            }
        };
        if (isNew) {
            ProfileApi.addUserCompany(profession, done);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("id", localId);
        params.put("company", profession.getCompany());
        params.put("title", profession.getTitle());
        params.put("department", profession.getDepartment());
        params.put("work_desc", profession.getWorkDesc());
        params.put("start_time", CommonUtil.formatDateText(profession.getStartTime()));
        params.put("end_time", CommonUtil.formatDateText(profession.getEndTime()));
        params.put("isCurrent", profession.getCurrent());
        ApiClient.post(URL_UPDATE_COMPANY, params, done);
    }

    /** A push the server took (status 0) clears the item's mark; anything else keeps it for later. */
    abstract static class SyncCallback extends JsonResultHandler {

        abstract void onSynced(JSONObject detail);

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(JSONObject response) {
            if (response != null && response.optInt("status", -1) == 0) {
                onSynced(response.optJSONObject("detail"));
            } else {
                Logger.debug("MessageService", "sync refused: " + response);
            }
        }

        @Override
        public void onFailure(Throwable error, JSONObject response) {
            Logger.debug("MessageService", "sync fail: " + error);
        }
    }
}
