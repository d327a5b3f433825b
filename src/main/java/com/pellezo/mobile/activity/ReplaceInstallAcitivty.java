package com.pellezo.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pellezo.mobile.R;

import java.io.File;

/**
 * Installs a downloaded update whose path comes in the "apk_path" extra; when the file is gone it
 * tells so in a dialog and closes.
 */
public class ReplaceInstallAcitivty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String apkPath = getIntent().getStringExtra("apk_path");
        File apkFile = apkPath == null ? null : new File(apkPath);
        if (apkFile == null || !apkFile.exists()) {
            new ReplaceApkLostDialog(this, this, R.style.Dialog_No_Board).show();
        } else {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            startActivity(installIntent);
            finish();
        }
    }
}
