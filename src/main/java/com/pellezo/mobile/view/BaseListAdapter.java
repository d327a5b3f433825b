package com.pellezo.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pellezo.mobile.R;

/**
 * Adapter whose rows are made by ListItemHolders: one holder per row view, created for the row's
 * view type, kept in the view's tag and handed the row's item on every getView.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** The activity the list lives in, or null when the adapter was made with another context. */
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public abstract ListItemHolder createItemHolder(int viewType);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder = convertView == null ? null : (ListItemHolder) convertView.getTag(R.id.list_item_holder);
        if (holder == null) {
            holder = createItemHolder(getItemViewType(position));
            convertView = holder.createView(inflater);
            convertView.setTag(R.id.list_item_holder, holder);
        }
        holder.bind(getItem(position));
        return convertView;
    }
}
