/*
 * Base for the options dialog on a feed comment. It shows the options from
 * OperationOptions.getOptions() and registers itself as the item listener, so subclasses implement
 * onClick to act on the chosen index. From there a subclass can delete the comment through the
 * API, or run the profile completion check before opening a chat or replying. The current user id
 * is read from preferences once, at construction.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;

public abstract class FeedOperationDialog extends OperationOptions implements DialogInterface.OnClickListener {
    JwAlertDialog alertDialog;
    Activity activity;
    Comment comment;
    Feed feed;
    protected String userId;

    public FeedOperationDialog(Activity activity, Feed feed, Comment comment) {
        this.activity = activity;
        this.comment = comment;
        this.feed = feed;
        // An empty string is stored when no "userID" preference exists.
        this.userId = PreferenceUtil.getString("userID", "");
    }

    public final void showOperateDialog() {
        // The dialog that is shown is kept in alertDialog.
        this.alertDialog = new AlertDialogBuilder(this.activity).setTitle(R.string.choose_operate).setItems(getOptions(), this).show();
    }

    public final void deleteComment() {
        String userId = this.userId;
        String commentId = this.comment.getId();
        String feedId = this.feed.getFeedId();
        // resourceOwner is the user id of the feed entity's author, not the current user.
        String uid = this.feed.getEntity().getUserId();
        String ft = this.feed.getResourceType();
        CommentDeleteCallback commentDeleteCallback = new CommentDeleteCallback(this, this.comment);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("commentId", commentId);
        params.put("resourceId", feedId);
        params.put("resourceOwner", uid);
        params.put("resourceType", ft);
        // The post runs asynchronously, and CommentDeleteCallback receives the response along with
        // this dialog and the comment.
        ApiClient.postAsync("https://api.feedapp.example/ugc/comment/del", params, commentDeleteCallback);
    }

    public final void requestUserAuth() {
        // Both auth requests run the same ProfileCompletionHelper check and differ only in the
        // follow-up action: OpenChatAction here and ReplyCommentAction in requestFeedAuth.
        new ProfileCompletionHelper(this.activity, this.userId, true, new OpenChatAction(this)).checkCompletion(false, true);
    }

    public final void requestFeedAuth() {
        new ProfileCompletionHelper(this.activity, this.userId, true, new ReplyCommentAction(this)).checkCompletion(false, true);
    }
}
