/*
 * Lists Detail entries as radio-button rows: key as title, extra as content, the radio checked by
 * isEnabled, and a divider under every row but the last. Rows reuse a LeaveMessageHolder kept as
 * the view tag, so findViewById runs only when a row is first inflated.
 */
package com.pellezo.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Detail;

import java.lang.ref.WeakReference;
import java.util.List;

public final class LeaveMessageAdapter extends BaseAdapter
{

    public LeaveMessageAdapter(Context context, List<Detail> items)
    {
        this.context = context;
        // The inflater is held weakly. If it has been collected, get() returns null and inflating
        // a new row throws.
        inflater = new WeakReference<>(LayoutInflater.from(context));
        this.items = items;
    }

    /**
     * A null list counts as zero rows. getItem and getView still call the list directly, so they
     * are only safe to call when the list is set.
     */
    public final int getCount()
    {
        int count;
        if (items == null)
            count = 0;
        else
            count = items.size();
        return count;
    }

    public final Object getItem(int position)
    {
        return items.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        View itemView;
        // A position past the end of the list returns a null view instead of throwing.
        if (position >= items.size())
        {
            itemView = null;
        } else
        {
            LeaveMessageHolder holder;
            Detail detail = items.get(position);
            if (view == null)
            {
                // The row is inflated without a parent, so any layout parameters on its root
                // element in the XML are not applied.
                itemView = inflater.get().inflate(R.layout.item_leave_message, null);
                holder = new LeaveMessageHolder(this);
                holder.radioButton = (RadioButton)itemView.findViewById(R.id.radio_leave_message);
                holder.divider = itemView.findViewById(R.id.line);
                holder.titleView = (TextView)itemView.findViewById(R.id.item_leave_message_title);
                holder.contentView = (TextView)itemView.findViewById(R.id.item_leave_message_content);
                itemView.setTag(holder);
            } else
            {
                holder = (LeaveMessageHolder)view.getTag();
                itemView = view;
            }
            // An empty key or extra clears the text, so a recycled row does not keep the
            // previous row's text.
            if (!TextUtils.isEmpty(detail.getKey()))
                holder.titleView.setText(detail.getKey());
            else
                holder.titleView.setText("");
            if (!TextUtils.isEmpty(detail.getExtra()))
                holder.contentView.setText(detail.getExtra());
            else
                holder.contentView.setText("");
            // The radio state is set in both branches, so a recycled row never keeps the previous
            // row's check.
            if (detail.isEnabled())
                holder.radioButton.setChecked(true);
            else
                holder.radioButton.setChecked(false);
            // With 3 items, only position 2 hides its divider. Positions 0 and 1 make it visible
            // again, in case their view was recycled from the last row.
            if (position == -1 + items.size())
                holder.divider.setVisibility(View.GONE);
            else
                holder.divider.setVisibility(View.VISIBLE);
        }
        return itemView;
    }

    Context context;
    WeakReference<LayoutInflater> inflater;
    List<Detail> items;
}
