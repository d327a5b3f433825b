/*
 * Base class for feed menus. showDialog lists the subclass's getOptions labels and routes taps
 * back to this object's onClick, from which subclasses call openFeedDetail or submitRequest. The
 * forward path first runs a profile-completion check that hands control to ForwardFeedAction.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.content.DialogInterface;

import com.pellezo.mobile.activity.feed.NewFeedDetailActivity;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;

/**
 * 操作选项触发对话框
 */
public abstract class FeedActionDialog extends OptionsProvider implements
        DialogInterface.OnClickListener {

    Activity activity;
    Feed feed;

    /**
     * Null until showDialog runs; each later call replaces it with a new dialog.
     */
    JwAlertDialog dialog;

    /**
     * 初始化参数 {@code activity}
     * 
     * @param activity
     *            指定当前上下文，并对实例变量{@code activity}赋值
     */
    public FeedActionDialog(Activity activity, Feed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    /**
     * 显示对话框
     */
    public final void showDialog() {
        dialog = new AlertDialogBuilder(activity).setTitle("请选择需要的操作")
                .setItems(getOptions(), this).show();

    }

    /**
     * 打开详细
     */
    public final void openFeedDetail() {
        // Opens the detail screen for the held feed and passes 22 through to openWithFeed
        // unchanged.
        NewFeedDetailActivity.openWithFeed(activity,
                feed, 22);

    }

    /**
     * 转发动态
     */
    public final void submitRequest() {
        // The user id is read from preferences and defaults to an empty string when none is
        // stored; ForwardFeedAction receives this dialog so it can reach activity and feed.
        new ProfileCompletionHelper(activity, PreferenceUtil.getString(
                "userID", ""), true, new ForwardFeedAction(this))
                .checkCompletion(false, true);
    }

}
