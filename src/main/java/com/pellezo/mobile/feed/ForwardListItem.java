/*
 * Row holder for one forward. The item is a Feed whose entity supplies the author fields and the
 * forward text, which is shown with spans, and the avatar gets a click listener for that entity.
 */
package com.pellezo.mobile.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.view.ListMovementMethod;

/**
 * 转发项
 */
public final class ForwardListItem extends BaseCommentItemHolder {

    TextView contentView;
    Context  context;


    public ForwardListItem(DetailListAdapter adapter) {
        super(adapter);
    }


    @Override
    public final View inflateItemView(LayoutInflater inflater) {
        context = inflater.getContext();
        return inflater.inflate(R.layout.item_forward, null);
    }


    @Override
    public final void initViews(View view) {
        contentView = (TextView) view.findViewById(R.id.comment_item_content);
    }


    @Override
    public final void bindItem(Object item) {
        Feed feed = (Feed) item;
        FeedEntity entity = feed.getEntity();
        // The entity's time is turned into a string because bindCommonFields parses it back to a
        // long.
        bindCommonFields(entity.getAvatarUrl(),
                entity.getDisplayName(),
                entity.getCompany(),
                entity.getTitle(),
                entity.isVip(),
                String.valueOf(entity.getTime()));

        // The entity must be a ForwardEntity here; any other entity type throws
        // ClassCastException.
        ForwardEntity forwardEntity = (ForwardEntity) feed.getEntity();
        CharSequence spannedComment = forwardEntity.getSpannedText(forwardEntity.getForwardText());
        contentView.setText(spannedComment);

        // Replaced on each bind, so a recycled row's listener refers to its current entity.
        avatar.setOnClickListener(new ForwardAvatarClickListener(this, entity));
        ListMovementMethod.attachTo(contentView);
    }
}
