/*
 * Adapter for the feed detail lists of comments, forwards or likes. setItems stores the list and
 * its type and then refreshes. An empty list is shown as one placeholder row whose item is the
 * list type itself.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;

import com.pellezo.mobile.view.BaseListAdapter;
import com.pellezo.mobile.view.ListItemHolder;

import java.util.List;

/**
 * 动态详情（评论/转发/喜欢）的适配器
 */
public final class DetailListAdapter extends BaseListAdapter {

    private int listType;
    private List items;


    public DetailListAdapter(Activity activity) {
        super(activity);
    }


    public final void setItems(List items, int listType) {
        this.items    = items;
        this.listType = listType;
        this.notifyDataSetChanged();
    }


    @Override
    public final int getCount() {
        if (items == null) {
            return 0;
        } else {
            // A null list means nothing is loaded yet and shows no rows; an empty list shows the
            // single placeholder row.
            return items.isEmpty() ? 1 : items.size();
        }
    }


    @Override
    public final Object getItem(int position) {
        // For the placeholder, the item is the boxed listType, which EmptyListItem.bind reads to
        // pick its icon and text.
        return items.isEmpty() ? listType : items.get(position);
    }


    @Override
    public final int getItemViewType(int position) {
        int type;
        // Any listType other than 0 or 1, including 4, uses row type 2; every returned type stays
        // within the 4 declared by getViewTypeCount.
        if (items.isEmpty()) {
            type = 3; // 空列表
        } else if (listType == 0) {
            type = 0; // 评论
        } else if (listType == 1) {
            type = 1; // 转发
        } else {
            type = 2; // 喜欢/不喜欢
        }
        return type;
    }


    @Override
    public final int getViewTypeCount() {
        return 4;
    }


    @Override
    public final ListItemHolder createItemHolder(int type) {
        getActivity();
        ListItemHolder holder;
        switch (type) {
            case 0: // 评论
                holder = new CommentListItem(this);
                break;
            case 1: // 转发
                holder = new ForwardListItem(this);
                break;
            case 2: // 喜欢
            case 4: // 不喜欢
                holder = new LikeUnLikeListItem(this);
                break;
            default:
                holder = new EmptyListItem(this);
        }
        return holder;
    }

}
