/*
 * Row holder for one comment. It inflates item_comment, fills the shared fields from the comment
 * owner's data, then shows the comment's spanned text and attaches an avatar click listener for
 * that comment.
 */
package com.pellezo.mobile.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.view.ListMovementMethod;

/**
 * 评论项
 */
public final class CommentListItem extends BaseCommentItemHolder {

    TextView commentContent;
    Context  context;


    public CommentListItem(DetailListAdapter adapter) {
        super(adapter);
    }


    @Override
    public final View inflateItemView(LayoutInflater inflater) {
        this.context = inflater.getContext();
        return inflater.inflate(R.layout.item_comment, null);
    }


    @Override
    public final void initViews(View view) {
        commentContent = (TextView) view.findViewById(R.id.comment_item_content);
    }


    @Override
    public final void bindItem(Object item) {
        // Items for this row type must be Comment objects; DetailListAdapter creates this holder
        // for list type 0.
        Comment comment = (Comment) item;
        bindCommonFields(comment.getOwnerHeadUrl(),
                         comment.getOwnerName(),
                         comment.getOwnerCompany(),
                         comment.getOwnerTitle(),
                         comment.isOwnerVip(),
                         comment.getCreateTime());
        commentContent.setText(comment.getSpannedContent());

        // A new listener is attached on every bind, so a recycled row points at its current
        // comment.
        this.avatar.setOnClickListener(new CommentAvatarClickListener(this, comment));
        ListMovementMethod.attachTo(this.commentContent);
    }
}
