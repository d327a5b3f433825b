/*
 * Screen for replying to one comment on a feed. It reads the target comment and feed from the
 * launching intent, shows the comment as plain text, and counts typed characters against a 500
 * limit. It posts the reply through SocialApi.addComment with a ReplyPushCallback. Users can
 * insert mentions picked in CopyToMyFollowActivity and set a forward checkbox whose state is saved
 * in preferences.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.SocialApi;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.MentionTextUtils;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.MyEditText;

import java.util.ArrayList;

public class ReplyCommentActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private ImageView backButton;
    private ImageView pushButton;
    MyEditText contentEdit;
    private TextView targetContentView;
    /**
     * Latest text from onTextChanged, read by afterTextChanged to compute the count.
     */
    private CharSequence pendingText;
    private TextView wordCountView;
    private TextView copyToView;
    private TextView titleView;
    private Comment targetComment;
    Feed targetFeed;
    /**
     * Static, so it is shared by every instance and reassigned by each onCreate.
     */
    static CheckBox forwardCheck;

    // Also forwards the target feed with the given reply text
    static void forwardComment(ReplyCommentActivity activity, String content, Intent data) {
        // Uses the current user, the feed owner's id and the feed id; the result goes to a
        // ReplyForwardCallback.
        SocialApi.forwardFeed(activity.getCurrentUserId(), activity.targetFeed.getEntity().getUserId(),
                activity.targetFeed.getFeedId(), content,
                new ReplyForwardCallback(activity, activity, false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_rely);

        // Both extras come from the Bundle stored under data in the launching intent; if that
        // bundle is missing, getBundleExtra returns null and this line throws
        // NullPointerException.
        targetComment = getIntent().getBundleExtra("data").getParcelable("target_comment");

        targetFeed = getIntent().getBundleExtra("data").getParcelable("target_feed");

        // find view
        backButton = (ImageView) findViewById(R.id.comment_reply_back_btn);
        pushButton = (ImageView) findViewById(R.id.comment_reply_push_btn);
        contentEdit = (MyEditText) findViewById(R.id.comment_reply_content_edittext);
        targetContentView = (TextView) findViewById(R.id.comment_reply_target_comment_content);
        wordCountView = (TextView) findViewById(R.id.comment_reply_text_num);
        titleView = (TextView) findViewById(R.id.title);
        copyToView = (TextView) findViewById(R.id.comment_push_new_copyto);
        forwardCheck = (CheckBox) findViewById(R.id.comment_forward_check);
        // Starts from the last saved choice, or false if none was saved.
        forwardCheck.setChecked(PreferenceUtil.getBoolean("forward", false));
        // set view

        titleView.setText(getString(R.string.rely) + targetComment.getOwnerName());

        // The comment content is HTML; converting it to String drops its styling and keeps plain
        // text.
        targetContentView.setText(Html.fromHtml(targetComment.getContent()).toString());

        // set listener
        backButton.setOnClickListener(this);
        pushButton.setOnClickListener(this);
        copyToView.setOnClickListener(this);
        forwardCheck.setOnCheckedChangeListener(this);

        contentEdit.addTextChangedListener(this);
        wordCountView.setOnClickListener(this);

        // Shows a count of 0 until the first edit.
        CommonUtil.setWordCountText(this, wordCountView, 0);

        contentEdit.setCopyListener(new ReplyCommentCopyListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.comment_reply_back_btn:
            CommonUtil.hideSoftKeyboard(this);
            finish();
            break;
        case R.id.comment_reply_push_btn:
            // Trimmed, so text made only of spaces counts as empty.
            final String content = contentEdit.getText().toString().trim();
            if (content == null || "".equals(content)) {
                ToastUtil.showMessageWithDuration(this, getString(R.string.no_content), Toast.LENGTH_SHORT);
                return;
            }

            // Text rejected by MentionTextUtils.hasNonLatinChars is not sent; no_face is shown
            // instead.
            if (MentionTextUtils.hasNonLatinChars(content)) {
                ToastUtil.showMessageWithDuration(this, getString(R.string.no_face), Toast.LENGTH_SHORT);
                return;
            }

            targetFeed.getType();
            // The reply is posted with type 1 and the target comment's id, or -1 when the comment
            // has no id.
            SocialApi.addComment(userId, targetFeed.getFeedId(),
                    this.targetFeed.getEntity().getUserId(), String.valueOf(1), targetComment.getId()==null?String.valueOf("-1"):targetComment.getId(), content,
                    new ReplyPushCallback(this, this, false, content, this));
            break;
        case R.id.comment_push_new_copyto:
            // Skipped when CommonUtil.isDoubleTap reports a repeated tap.
            if (!CommonUtil.isDoubleTap()) {
                CommonUtil.hideSoftKeyboard(this);
                // Request code 19 is matched in onActivityResult.
                CopyToMyFollowActivity.launch(this, 19);
            }
            break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Relies on onTextChanged having stored pendingText, since TextWatcher calls it before
        // afterTextChanged.
        int count = this.pendingText.length();
        if (this.pendingText.toString().contains("\u00a9$")) {
            // When the text holds that literal, the value from MentionTextUtils.visibleLength is
            // subtracted from the raw length.
            count -= MentionTextUtils.visibleLength(this.pendingText.toString());
        }
        CommonUtil.setWordCountText(this, wordCountView, count);
        // The limit is inclusive: a count of 500 keeps push enabled, and 501 disables it.
        if (count > 500) {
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

        pendingText = s;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case 19:
            if (resultCode == RESULT_OK) {
                Logger.debug("FRIENDS_COPY_TO RESULT_OK");
                // Each user returned in the myfollows extra is inserted as a mention with its
                // display name and target id, in list order.
                ArrayList<BaseUser> users = data.getParcelableArrayListExtra("myfollows");

                for (BaseUser user : users) {
                    MentionTextUtils.insertMention(contentEdit, user.getDisplayName(), user.getTargetId());
                }
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves the new state at once so the next screen starts from it.
        if (isChecked) {
            PreferenceUtil.putBoolean("forward", true);
            PreferenceUtil.save();
        } else {
            PreferenceUtil.putBoolean("forward", false);
            PreferenceUtil.save();
        }

    }

}
