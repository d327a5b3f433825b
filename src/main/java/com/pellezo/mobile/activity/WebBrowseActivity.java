/*
 * In-app browser page. openWebPage starts it through a custom intent action, with the URL as
 * intent data and the title as an extra. onCreate reads both back before BaseWebViewActivity's own
 * onCreate runs, and the page exposes them through the getPageTitle and getUrl overrides.
 */
package com.pellezo.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

/**
 * <ul>
 * <b>[WebBrowseActivity.java]</b>
 * <li>说明: 内部浏览器
 * <li>功能: 浏览网站
 * </ul>
 */
public class WebBrowseActivity extends BaseWebViewActivity {

    String title;
    String url;

    /**
     * A null or empty url shows the url_null toast and starts nothing. If startActivity throws,
     * for example because no activity handles the action, the exception is swallowed.
     */
    public static void openWebPage(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showMessageWithDuration(context, context.getString(R.string.url_null), Toast.LENGTH_SHORT);
            return;
        }
        try {
            Intent intent = new Intent("jwmobile.action.view.Web", Uri.parse(url));
            // With SINGLE_TOP, an instance already at the top of the task receives the intent
            // instead of a new instance being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so they are already filled when the base
        // class runs its setup.
        title = getIntent().getStringExtra("title");
        url = getIntent().getData().toString();
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
    }

    @Override
    public final String getPageTitle() {
        return title;
    }

    @Override
    public final String getUrl() {
        return url;
    }

}
