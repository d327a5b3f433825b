package com.pellezo.mobile.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.activity.friends.ContactLoader;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.db.ContactDao;
import com.pellezo.mobile.model.entity.CachedContact;
import com.pellezo.mobile.model.response.ContactInfo;
import com.pellezo.mobile.model.response.ContactsResponse;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Backs up the phone's contacts and matches them with the app's users. New or changed contacts
 * are read from the phone and cached (status -1); the waiting ones are sent to the server in
 * batches, the users it finds are stored as cards and their contacts marked as matched. A match
 * ends with the event "match.finished", a refused one (the server still has contacts left over)
 * with "request.too.much.time", a failure with "request.failed". isRunning is true meanwhile. A run
 * that uploaded marks the user's pref contact_uploaded.
 */
public class MatchService extends IntentService {

    static final String ACTION_BACKUP = "match.backup";
    static final String ACTION_MATCH = "match.match";
    static final String EXTRA_SILENT = "silent";
    static final String URL_MATCH = "http://api.app.example/contact/match";
    static final int BATCH = 100;

    public static volatile boolean isRunning;

    public MatchService() {
        super("MatchService");
    }

    /** Uploads new contacts in the background, with no events. */
    public static void startBackup(Context context) {
        context.startService(new Intent(context, MatchService.class).setAction(ACTION_BACKUP));
    }

    /** Uploads and matches the contacts; silent sends no events. */
    public static void startMatch(Context context, boolean silent) {
        context.startService(new Intent(context, MatchService.class).setAction(ACTION_MATCH)
                .putExtra(EXTRA_SILENT, silent));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean notify = intent != null && ACTION_MATCH.equals(intent.getAction())
                && !intent.getBooleanExtra(EXTRA_SILENT, false);
        String userId = PreferenceUtil.getString("userID", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        isRunning = true;
        String event = "match.finished";
        try {
            cacheNewContacts(userId);
            if (!uploadPending(userId)) {
                event = "request.too.much.time";
            }
            // from now on MainActivity backs up new contacts whenever it comes back
            PreferenceUtil.putBoolean(userId, "contact_uploaded", true);
            PreferenceUtil.commit();
        } catch (Exception e) {
            Logger.debugWithException("MatchService", "match fail", e);
            event = "request.failed";
        } finally {
            isRunning = false;
        }
        if (notify) {
            EventBus.getDefault().post(event);
        }
    }

    /** Reads the phone contacts that are new since the last run into the cache. */
    void cacheNewContacts(String userId) {
        HashMap<String, Integer> versions = ContactLoader.getRawContactVersions(this);
        HashMap<String, CachedContact> cached = ContactDao.queryContactMap(this,
                "userid=" + DatabaseUtils.sqlEscapeString(userId));
        List<String> fresh = new ArrayList<String>();
        for (String id : versions.keySet()) {
            if (!cached.containsKey(id)) {
                fresh.add(id);
            }
        }
        if (fresh.isEmpty()) {
            return;
        }
        HashMap<String, CachedContact> contacts = ContactLoader.loadContacts(this, fresh.toArray(new String[fresh.size()]));
        for (Map.Entry<String, CachedContact> entry : contacts.entrySet()) {
            entry.getValue().setUserId(userId);
            Integer version = versions.get(entry.getKey());
            entry.getValue().setVersion(version == null ? 0 : version);
        }
        ContactDao.insertContacts(this, contacts.values());
    }

    /** Sends the waiting contacts; false when the server refused more. */
    boolean uploadPending(String userId) throws Exception {
        List<String> pending = ContactDao.getPendingContactIds(this, userId);
        if (pending.isEmpty()) {
            return true;
        }
        HashMap<String, CachedContact> contacts = ContactDao.queryContactMap(this,
                "userid=" + DatabaseUtils.sqlEscapeString(userId) + " and status=-1");
        List<CachedContact> batch = new ArrayList<CachedContact>();
        for (CachedContact contact : contacts.values()) {
            batch.add(contact);
            if (batch.size() == BATCH) {
                if (!upload(userId, batch)) {
                    return false;
                }
                batch.clear();
            }
        }
        return batch.isEmpty() || upload(userId, batch);
    }

    private boolean upload(String userId, List<CachedContact> batch) throws Exception {
        JSONArray array = new JSONArray();
        for (CachedContact contact : batch) {
            JSONObject item = new JSONObject();
            item.put("contactId", contact.getRawContactId());
            item.put("name", contact.getDisplayName());
            item.put("mobile", contact.getMobile());
            item.put("phone", contact.getPhone());
            item.put("email", contact.getEmail());
            item.put("company", contact.getCompany());
            item.put("title", contact.getTitle());
            array.put(item);
        }
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("contacts", array.toString());
        ContactsResponse response = (ContactsResponse) ApiClient.postModel(URL_MATCH, params, new ContactsResponse());
        if (response == null || response.getStatus() != 0) {
            throw new IllegalStateException("match refused: " + (response == null ? null : response.getMessage()));
        }
        List<ContactInfo> cards = new ArrayList<ContactInfo>(response.getAllContacts().values());
        for (ContactInfo card : cards) {
            card.setOwnerId(userId);
        }
        if (!cards.isEmpty()) {
            ContactDao.insertCards(this, cards);
        }
        if (response.getContextIds() != null) {
            ContactDao.markContactIdsAsFriends(this, userId, Arrays.asList(response.getContextIds()));
        }
        return response.getRemain() <= 0;
    }
}
