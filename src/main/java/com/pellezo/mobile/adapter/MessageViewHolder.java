/*
 * Caches the row views that MessageAdapter.getView looks up once per inflated row; the holder is
 * stored as the row's tag so recycled rows skip findViewById.
 */
package com.pellezo.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MessageViewHolder {
    final MessageAdapter adapter;
    public RelativeLayout messageEntity;
    public TextView content1Line;
    public TextView time, newMessageCount, newMessageCountMore;
    public ImageView avatar;
    public TextView name;
    public View topView;
    public View bottomView;
    public ImageView vipTag;

    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}
