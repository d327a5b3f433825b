/*
 * Runs the shared screen for visitor and like-style user lists. readIntentData inflates the
 * recent_visit layout, wires up the list, the empty views and the title bar, and sets apiType to
 * 10 when the screen is opened from "recent_visitors". initAdapter wraps users in FeedTypeUtil,
 * with this activity as its host. Tapping the title bar scrolls back to the top, back closes the
 * screen, and dialog 1000 prompts the viewer to register.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.PullToRefreshListView;

public abstract class BaseVisitLikeActivity extends BaseCommonListActivity implements View.OnClickListener {
    protected TextView titleView;
    protected boolean autoRefresh = true, hasPendingLoad;
    protected TextView onceWorkedText;
    protected RelativeLayout onceWorkedHeader;

    // Hook for a list that came back empty; LikeActivity and CompanyStaffActivity override it
    public void onDataEmpty() {
    }

    @Override
    protected final void readIntentData() {
        setContentView(R.layout.recent_visit);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
        emptyText = (TextView) findViewById(R.id.tv);
        listView = (PullToRefreshListView) findViewById(R.id.lv);
        listView.setOnItemClickListener(BaseVisitLikeActivity.this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.btnBack).setOnClickListener(BaseVisitLikeActivity.this);
        findViewById(R.id.layout_titlebar).setOnClickListener(BaseVisitLikeActivity.this);
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                fromPage = getIntent().getStringExtra("from");
                // Any other "from" value only records fromPage and leaves apiType as it was.
                if (fromPage!= null && fromPage.equals("recent_visitors")) {
                    apiType = 10;
                }
            } 
        }         
        isOtherProfile = true;
    }

    @Override
    protected final void initAdapter() {
        adapter = new FeedTypeUtil(this, this,
                users);
    }


    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        // Only id 1000 is configured; any other id returns a blank dialog from the builder.
        switch (id) {
           
            case 1000:
                builder.setMessage(R.string.dialog_message_need_register);
                builder.setNeutralButton(R.string.btn_dialog_need_register, new FeedImageLoadListener(
                        this));
                break;
        }
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.layout_titlebar:
                if (listView != null) {
                    listView.setSelection(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
