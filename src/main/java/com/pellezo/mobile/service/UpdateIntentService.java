package com.pellezo.mobile.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.AppUpdateChecker;
import com.pellezo.mobile.util.FileIo;
import com.pellezo.mobile.util.Logger;

import java.io.File;

/**
 * Downloads the update APK named by the extras "newest_version" and "down_load_url", then hands
 * its path ("apk_path") to MainActivity, which offers the install.
 */
public class UpdateIntentService extends IntentService {

    public UpdateIntentService() {
        super("UpdateIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String version = intent.getStringExtra("newest_version");
        String url = intent.getStringExtra("down_load_url");
        // while downloading, update checks answer "updating" (AppUpdateChecker.canCheckUpdate)
        AppUpdateChecker.setUpdating(true);
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            File apk = new File(dir, "update_" + (TextUtils.isEmpty(version) ? "latest" : version) + ".apk");
            boolean saved = false;
            try {
                saved = FileIo.saveToFile(ApiClient.download(url, null), apk);
            } catch (Exception e) {
                Logger.debugWithException("UpdateIntentService", "download fail", e);
            }
            if (saved) {
                Intent install = new Intent(this, MainActivity.class);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                install.putExtra("apk_path", apk.getAbsolutePath());
                startActivity(install);
            }
        } finally {
            AppUpdateChecker.setUpdating(false);
        }
    }
}
