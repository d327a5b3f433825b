/*
 * Lets the user forward an existing feed, passed in as a Parcelable intent extra, with an optional
 * comment, mentions and an optional Weibo share. onCreate picks which entity to preview: the
 * original feed's entity when the target is itself a forward. The text watcher keeps the counter
 * and the push button in step with a 500-character limit. Pushing either calls forwardFeed
 * directly or first goes through WeiboShare.checkAuthorized. An EventBus "sina_fail" event
 * unchecks the Weibo box, and backing out with non-empty text asks for confirmation through dialog
 * 22.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.SocialApi;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.LinkEntity;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.share.WeiboShare;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.MentionTextUtils;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;
import com.pellezo.mobile.view.MyEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 转发feed页面
 */
public class FeedForwardActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        DialogInterface.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key under which onCreate expects the Feed to forward.
     */
    public static String  TARGET_FEED_KEY    = "target_feed";
    public static String  TARGET_HANDLER_KEY = "target_handler";

    MyEditText            feedEditText;
    private TextView      contentText;
    private TextView      copyToText;
    private TextView      textNumText;
    private String        originalContent;
    CheckBox              weiboCheckBox;

    Button                pushButton;
    /**
     * Feed being forwarded; its own feed id and entity user id go to SocialApi.forwardFeed, even
     * when the preview shows an original feed's content.
     */
    Feed                  targetFeed;
    Handler               handler    = new ForwardHandler(FeedForwardActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feed_forward);

        targetFeed = getIntent().getParcelableExtra(TARGET_FEED_KEY);

        // Without a feed there is nothing to preview or forward, so the activity closes before any
        // view is wired or EventBus is registered.
        if (targetFeed == null) {
            finish();
            return;
        }

        pushButton = (Button) findViewById(R.id.feed_forward_push_btn);
        feedEditText = (MyEditText) findViewById(R.id.feed_forward_content_edit);
        contentText = (TextView) findViewById(R.id.feed_forward_content);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        copyToText = (TextView) findViewById(R.id.feed_forward_add_copy_to);
        textNumText = (TextView) findViewById(R.id.feed_forward_text_num);
        weiboCheckBox = (CheckBox) findViewById(R.id.feed_forward_check_weibo);

        // The Weibo box starts from this per-user preference, defaulting to checked; the
        // TextEntity branch below may still override it.
        boolean prev = PreferenceUtil.getBoolean(userId, "last_uncompleted_feed_share_sina", true);
        weiboCheckBox.setChecked(prev);

        CommonUtil.setWordCountText(this, textNumText, 0);

        // For a forward, the preview shows the original feed's content; if the original feed or
        // its entity is missing, it falls back to the forward's own entity.
        FeedEntity entity = targetFeed.getEntity();
        if (entity instanceof ForwardEntity) {
            Feed originFeed = ((ForwardEntity) entity).getOriginalFeed();
            if (originFeed != null && originFeed.getEntity() != null) {
                entity = originFeed.getEntity();
            }
        }
        if (entity instanceof NewsEntity) {
            contentText.setText(((NewsEntity) entity).getNewsTitle());
        } else if (entity instanceof LinkEntity) {
            String title = ((LinkEntity) entity).getTitle();
            // A link shows its title, or its URL when the title is empty.
            String text = TextUtils.isEmpty(title) ? ((LinkEntity) entity).getUrl() : title;
            contentText.setText(text);
        }

        // Video text is HTML; its plain text is shown, or a generic video label when that text is
        // empty.
        if (entity instanceof VideoEntity) {
            CharSequence fontText = Html.fromHtml(((VideoEntity) entity).getText());
            String text = fontText.toString();
            if (TextUtils.isEmpty(text)) {
                text = getString(R.string.feed_forward_video);
            }
            contentText.setText(text);
        }
        else if (entity instanceof TextEntity) {

            // For feeds of type 0 or 1 with a text entity, the Weibo box is forced off and hidden,
            // overriding the stored preference read above.
            if (targetFeed.getType() == 0 || targetFeed.getType() == 1) {
                if (weiboCheckBox != null) {
                    weiboCheckBox.setChecked(false);
                    weiboCheckBox.setVisibility(View.GONE);
                }
            }
            /** 文章已经被删除时显示提示 **/
            if (((TextEntity) entity).getText() != null) {
                String text = Html.fromHtml(((TextEntity) entity).getText()).toString();
                String substr = text;
                // Text longer than 50 characters keeps the first 45 plus "...", so 60 characters
                // become 48; exactly 50 stays whole. The result passes through Html.fromHtml a
                // second time before display.
                if (text.length() > 50) {
                    substr = text.substring(0, 45) + "...";
                }
                contentText.setText(Html.fromHtml(substr).toString());
            } else {
                contentText.setText(R.string.feed_already_deleted);
            }
        }

        findViewById(R.id.feed_forward_back).setOnClickListener(this);
        pushButton.setOnClickListener(this);
        feedEditText.addTextChangedListener(this);
        weiboCheckBox.setOnCheckedChangeListener(this);
        copyToText.setOnClickListener(this);
        feedEditText.setCopyListener(new CopyTextListener(this));

        // Registration lets onEventMainThread receive String events; onDestroy unregisters.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume with a 400 ms delay, including on return from the follow picker.
        feedEditText.postDelayed(new ShowSoftInputRunnable(this), 400);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            // Dialog 22 is the discard confirmation requested by onBackPressed; confirm runs
            // FinishOnClickListener, and cancel only closes the dialog.
            case 22:
                dialog = new AlertDialogBuilder(this).setTitle(R.string.cancel_dialog_title)
                                                     .setMessage(R.string.feed_forward_cancel_dialog_message)
                                                     .setPositiveButton(R.string.confirm, new FinishOnClickListener(this))
                                                     .setNegativeButton(R.string.cancel, null).create();
                break;

            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the CopyToMyFollowActivity launch; each returned user with a
        // non-empty display name is inserted as a mention, and the others are skipped.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<BaseUser> list = data.getParcelableArrayListExtra("myfollows");

            for (BaseUser follow : list) {
                String name = follow.getDisplayName();
                if (!TextUtils.isEmpty(name)) {
                    MentionTextUtils.insertMention(feedEditText, name, follow.getUserId());
                }
            }

            // Refocuses the editor 400 ms later, after the picker has closed.
            feedEditText.postDelayed(new FocusInputRunnable(this), 400);
        }
    }

    void forwardFeed(boolean shareToSina) {
        // The comment is trimmed, so whitespace-only input forwards an empty comment.
        String content = feedEditText.getText().toString().trim();
        int type = targetFeed.getType();

        // Disabled before the request is sent, so further taps cannot start a second forward from
        // this button.
        pushButton.setEnabled(false);
        FeedForwardCallback callback = new FeedForwardCallback(this, this, false, shareToSina);
        SocialApi.forwardFeed(getCurrentUserId(), targetFeed.getEntity().getUserId(), targetFeed.getFeedId(), content, callback);
    }

    /** 提示动态已被删除 */
    void showFeedDeletedDialog() {
        CommonUtil.hideSoftKeyboard(FeedForwardActivity.this);
        JwAlertDialog dialog = new AlertDialogBuilder(FeedForwardActivity.this).setMessage(getString(R.string.prompt))
                                                                              .setTitle(getString(R.string.feed_has_been_deleted))
                                                                              .setPositiveButton(getString(R.string.btn_confirm), new ResultOnClickListener(this))
                                                                              .create();
        // Touching outside does not close it; the confirm button and any dismissal go through the
        // Result listeners.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new ResultOnDismissListener(this));
        CommonUtil.showDialog(FeedForwardActivity.this, dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_forward_back:
                CommonUtil.hideSoftKeyboard(FeedForwardActivity.this);
                onBackPressed();
                break;

            case R.id.feed_forward_push_btn:
                // Repeated taps inside the double-tap window are ignored.
                if (CommonUtil.isDoubleTap()) {
                    return;
                }

                String content = feedEditText.getText().toString();
                // Content that MentionTextUtils.hasNonLatinChars flags shows a toast, and nothing
                // is sent.
                if (MentionTextUtils.hasNonLatinChars(content)) {
                    ToastUtil.showMessageWithDuration(this, getString(R.string.no_face), Toast.LENGTH_SHORT);
                    return;
                }

                // With Weibo checked, forwardFeed is not called here; control passes to
                // WeiboShare.checkAuthorized with a ShareStateListener. The keyboard is hidden in
                // both cases.
                if (weiboCheckBox.isChecked()) {
                    WeiboShare.checkAuthorized(new ShareStateListener(this));
                } else {
                    forwardFeed(false);
                }

                CommonUtil.hideSoftKeyboard(FeedForwardActivity.this);
                break;

            case R.id.feed_forward_text_num:
                // Relies on the counter showing a plain integer; Integer.valueOf throws
                // NumberFormatException otherwise. Below 500, a clear-all dialog is shown whose
                // confirm button reaches onClick(DialogInterface, int).
                int count = Integer.valueOf(textNumText.getText().toString().trim());
                if (count >= 500) {

                } else {
                    new AlertDialogBuilder(FeedForwardActivity.this).setTitle(getString(R.string.delete_all))
                                                                    .setPositiveButton(getString(R.string.confirm), this)
                                                                    .setNegativeButton(getString(R.string.cancel), null).show();
                }
                break;
            case R.id.feed_forward_add_copy_to:
                CommonUtil.hideSoftKeyboard(FeedForwardActivity.this);
                CopyToMyFollowActivity.launch(FeedForwardActivity.this, 1);
                break;

            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Despite its name, remain holds the number of characters counted against the limit.
        int remain = s.length();

        if (s.toString().contains("\u00a9$")) {
            remain -= MentionTextUtils.visibleLength(s.toString());
        }

        CommonUtil.setWordCountText(this, textNumText, remain);

        // Counts up to 500 allow pushing: 500 enables the button, 501 disables it.
        if (remain > 500) {
            pushButton.setEnabled(false);
        } else {
            pushButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Confirming the clear-all dialog restores originalContent and puts the caret at
                // the start.
                feedEditText.setText(originalContent);
                feedEditText.setSelection(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls this on the main thread for every posted String; only "sina_fail"
     * unchecks Weibo, so the next push goes straight to forwardFeed(false).
     */
    public void onEventMainThread(String event) {
        if("sina_fail".equals(event)){
            weiboCheckBox.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Whitespace-only text counts as empty and closes without asking.
        String content = feedEditText.getText().toString().trim();

        if (!TextUtils.isEmpty(content)) {
            showDialog(22);
        } else {
            CommonUtil.closeActivity(this);
        }
    }

}
