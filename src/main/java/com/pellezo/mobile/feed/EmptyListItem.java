/*
 * Placeholder row shown when a detail list is empty. createView finds an icon and a text view, and
 * bind receives the list type from DetailListAdapter.getItem and picks a matching picture and
 * message.
 */
package com.pellezo.mobile.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.view.ListItemHolder;

/**
 * 列表为空的提示
 */
public final class EmptyListItem implements ListItemHolder {

    // Data
    final DetailListAdapter adapter;

    // Views
    ImageView emptyIcon;
    TextView  emptyText;


    public EmptyListItem(DetailListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public final View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.feed_detail_list_empty, null);
        emptyText = (TextView)  view.findViewById(R.id.empty_text);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
        return view;
    }


    @Override
    public final void bind(Object listType) {
        // The item must be an Integer. Types 0, 1, 2 and 4 set comment, forward, like and unlike
        // content. Any other value leaves the views as they were, which on a recycled row means
        // its previous content.
        switch ((Integer) listType) {
            case 0: // 评论
                emptyIcon.setImageResource(R.drawable.pic_no_comment);
                // Strings come through the adapter's activity, so that activity must be available
                // when binding.
                emptyText.setText(adapter.getActivity().getString(R.string.nocomments));
                break;
            case 1: // 转发
                emptyIcon.setImageResource(R.drawable.pic_no_forward);
                emptyText.setText(adapter.getActivity().getString(R.string.noforwards));
                break;
            case 2: // 喜欢
                emptyText.setText(adapter.getActivity().getString(R.string.nolike));
                emptyIcon.setImageResource(R.drawable.pic_no_like);
                break;
            case 4: // 不喜欢
                emptyIcon.setImageResource(R.drawable.pic_no_unlike);
                emptyText.setText(adapter.getActivity().getString(R.string.nounlike));
        }
    }

}
