/*
 * Screen for writing a comment on a feed passed in the intent as "target_feed". onCreate ends at
 * once when the feed or its entity is missing; otherwise it wires the editor, word counter,
 * forward checkbox and mention picker. Each edit recounts the characters, and the send button is
 * enabled only when the count is at most 500. Sending trims the text, rejects empty text or text
 * flagged by hasNonLatinChars, and posts it through SocialApi.addComment. Back with unsent text
 * asks for confirmation through dialog 1, and mentions come back from CopyToMyFollowActivity under
 * request code 19.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.MentionTextUtils;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;
import com.pellezo.mobile.view.MyEditText;

import java.util.ArrayList;

public class FeedCommentActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher
{
    /**
     * Set once in onCreate, which guarantees that it and its entity are non-null for the rest of
     * the activity. Its feed id and owner id are sent with comments and forwards.
     */
    Feed targetFeed;
    /*
     * UI
     */
    Button pushButton;
    MyEditText contentEdit;
    CheckBox forwardCheck;
    private TextView copyToView;
    private TextView wordCountView;
    private Button backButton;

    private boolean sending = false;
    private int pendingCount = 0;

    /**
     * Forwards the given text to the target feed, addressed by its entity's owner id and its feed
     * id, and ForwardCallback handles the result.
     */
    void forwardComment(String text)
    {
        SocialApi.forwardFeed(getCurrentUserId(), targetFeed.getEntity().getOwnerId(), targetFeed.getFeedId(), text,
                new ForwardCallback(this, this, false));
    }

    void showFeedDeletedDialog()
    {
        CommonUtil.hideSoftKeyboard(this);
        // The dialog cannot be closed by touching outside it. Confirm goes to
        // CommentExitClickListener, and dismissal is handled by CommentDismissListener.
        JwAlertDialog dialog = new AlertDialogBuilder(this).setTitle(getString(R.string.prompt))
                .setMessage(getString(R.string.feed_has_been_deleted))
                .setPositiveButton(getString(R.string.btn_confirm), new CommentExitClickListener(this)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new CommentDismissListener(this));
        CommonUtil.showDialog(this, dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        targetFeed = getIntent().getParcelableExtra("target_feed");
        // The check runs before setContentView, so a missing feed finishes the activity without
        // building the layout.
        if(targetFeed == null || targetFeed.getEntity() == null){
            finish();
            return;
        }
        setContentView(R.layout.feed_comment);

        backButton = (Button) findViewById(com.pellezo.mobile.R.id.feed_push_new_back_btn);
        pushButton = (Button) findViewById(com.pellezo.mobile.R.id.feed_push_new_push_btn);
        // Stays disabled until the first text change runs afterTextChanged.
        pushButton.setEnabled(false);
        contentEdit = (MyEditText) findViewById(com.pellezo.mobile.R.id.feed_push_new_content_edittext);
        wordCountView = (TextView) findViewById(R.id.feed_pub_word_num);
        forwardCheck = (CheckBox)findViewById(R.id.comment_forward_check);
        // The checkbox restores the stored "forward" preference, and onCheckedChanged writes each
        // change back.
        forwardCheck.setChecked(PreferenceUtil.getBoolean("forward", false));
        copyToView = (TextView) findViewById(R.id.feed_push_new_copyto);

        contentEdit.addTextChangedListener(this);
        backButton.setOnClickListener(this);
        pushButton.setOnClickListener(this);
        wordCountView.setOnClickListener(this);
        forwardCheck.setOnCheckedChangeListener(this);
        copyToView.setOnClickListener(this);
        contentEdit.setCopyListener(new MentionCopyListener(FeedCommentActivity.this));
        CommonUtil.setWordCountText(this,wordCountView, contentEdit.getText().length());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The keyboard is requested 400 ms after each resume through SoftInputRunnable.
        contentEdit.postDelayed(new SoftInputRunnable(this), 400);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.debug("isChecked="+isChecked);
        // Each toggle stores the new state and commits it at once, so it survives into the next
        // onCreate.
        if(isChecked) {   
            PreferenceUtil.putBoolean("forward", true);
            PreferenceUtil.commit();
        }else{   
            PreferenceUtil.putBoolean("forward", false);
            PreferenceUtil.commit();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the raw length, and only when the text contains the marker string subtracts
        // MentionTextUtils.visibleLength. For example, 501 counted characters disable sending and
        // 500 enable it; empty text also enables it, and the send handler rejects it.
        int count = s.length();
        if(s.toString().contains("\u00a9$")){
            count -= MentionTextUtils.visibleLength(s.toString());
        }
        CommonUtil.setWordCountText(this, wordCountView, count);
        if(count > 500)
            pushButton.setEnabled(false);
        else pushButton.setEnabled(true);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        case R.id.feed_push_new_back_btn:
            CommonUtil.hideSoftKeyboard(this);
            onBackPressed();
            break;
        case R.id.feed_push_new_copyto:{
            // The double-tap guard keeps a quick second tap from opening the picker twice.
            if(!CommonUtil.isDoubleTap()){
                CommonUtil.hideSoftKeyboard(this);
                // Request code 19 must match the case handled in onActivityResult.
                CopyToMyFollowActivity.launch(this, 19);
            }
            break;
        }
        case R.id.feed_push_new_push_btn: {
            if (!CommonUtil.isDoubleTap()) {
                // The text is trimmed first, so whitespace-only input counts as empty below.
                String text = contentEdit.getText().toString().trim();
                if (MentionTextUtils.hasNonLatinChars(text)) {
                    ToastUtil.showMessageWithDuration(this, getString(R.string.no_face),Toast.LENGTH_SHORT);
                    return;
                }
                CommonUtil.hideSoftKeyboard(this);

                if (text != null && !"".equals(text)){
                    Logger.debug("mTargetFeed = " + targetFeed.toString());
                    String dialogHelper = getCurrentUserId();
                    String feedId = targetFeed.getFeedId();
                    String ownerId = targetFeed.getEntity().getOwnerId();
                    targetFeed.getType();
                    // Sends the current user id, the feed id, the owner id, the fixed values "1"
                    // and "-1", and the trimmed text. CommentPushCallback also receives the text.
                    SocialApi.addComment(dialogHelper, feedId,
                            ownerId, String.valueOf(1), "-1", text,
                            new CommentPushCallback(this, this, false, text));

                }else {
                    ToastUtil.showMessageWithDuration(this, getString(R.string.no_content), Toast.LENGTH_SHORT);
                    // Clearing the field drops the leftover whitespace, so the counter falls back
                    // to zero.
                    contentEdit.setText("");
                }
            }
            break;
        }
        }
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args)
    {
        Dialog dlg = null;
        switch (id) {
        // Dialog id 1 is the one onBackPressed shows. Confirm finishes through
        // FinishClickListener, cancel only closes the dialog, and any other id returns null.
        case 1: {
            dlg = new AlertDialogBuilder(this).setTitle(R.string.cancel_dialog_title).setMessage(R.string.feed_comment_cancel_dialog_message)
                    .setPositiveButton(R.string.confirm, new FinishClickListener(this)).setNegativeButton(R.string.cancel, null).create();

            break;
        }

        default: {
            break;
        }
        }
        return dlg;
    }

    @Override
    public void onBackPressed()
    {
        // Whitespace-only text counts as empty, so the activity closes without asking.
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            showDialog(1);
        } else {
            CommonUtil.closeActivity(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 19:{
                // Only a RESULT_OK result is handled, and its intent must carry the "myfollows"
                // list. Users with an empty display name are skipped, and each other user is
                // inserted as a mention with their target id.
                if(resultCode == RESULT_OK){
                    Logger.debug("FRIENDS_COPY_TO RESULT_OK");
                    ArrayList<BaseUser> users = data.getParcelableArrayListExtra("myfollows");
                    for(BaseUser user:users){
                        if(!TextUtils.isEmpty(user.getDisplayName()))
                            MentionTextUtils.insertMention(contentEdit, user.getDisplayName(), user.getTargetId());
                    }
                 // auto show keyboard
                    contentEdit.postDelayed(new ShowSoftInputTask(this), 400);
                }
                break;
            }
        }
    }
}
