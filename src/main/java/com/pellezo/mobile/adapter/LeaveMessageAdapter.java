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

    public LeaveMessageAdapter(Context context1, List<Detail> list)
    {
        context = context1;
        inflater = new WeakReference<>(LayoutInflater.from(context));
        items = list;
    }

    public final int getCount()
    {
        int i;
        // A null list counts as empty. getItem and getView still assume a non-null list.
        if (items == null)
            i = 0;
        else
            i = items.size();
        return i;
    }

    public final Object getItem(int i)
    {
        return items.get(i);
    }

    public final long getItemId(int i)
    {
        // The id is simply the position, so ids shift when the list changes.
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View itemView;
        // A position past the end returns null instead of a view.
        if (i >= items.size())
        {
            itemView = null;
        } else
        {
            LeaveMessageHolder leavemessageholder;
            Detail detail = items.get(i);
            if (view == null)
            {
                // With a null parent, the layout params of the row's root are not applied.
                itemView = inflater.get().inflate(R.layout.item_leave_message, null);
                leavemessageholder = new LeaveMessageHolder(this);
                leavemessageholder.radioButton = (RadioButton)itemView.findViewById(R.id.radio_leave_message);
                leavemessageholder.divider = itemView.findViewById(R.id.line);
                leavemessageholder.titleView = (TextView)itemView.findViewById(R.id.item_leave_message_title);
                leavemessageholder.contentView = (TextView)itemView.findViewById(R.id.item_leave_message_content);
                // The holder is stored as the tag so recycled rows reuse their lookups.
                itemView.setTag(leavemessageholder);
            } else
            {
                leavemessageholder = (LeaveMessageHolder)view.getTag();
                itemView = view;
            }
            // An empty key or extra clears the text, so a recycled row does not keep the
            // previous row's text.
            if (!TextUtils.isEmpty(detail.getKey()))
                leavemessageholder.titleView.setText(detail.getKey());
            else
                leavemessageholder.titleView.setText("");
            if (!TextUtils.isEmpty(detail.getExtra()))
                leavemessageholder.contentView.setText(detail.getExtra());
            else
                leavemessageholder.contentView.setText("");
            if (detail.isEnabled())
                leavemessageholder.radioButton.setChecked(true);
            else
                leavemessageholder.radioButton.setChecked(false);
            // Only the last row hides its divider. Recycled rows reset it on every bind.
            if (i == -1 + items.size())
                leavemessageholder.divider.setVisibility(View.GONE);
            else
                leavemessageholder.divider.setVisibility(View.VISIBLE);
        }
        return itemView;
    }

    Context context;
    WeakReference<LayoutInflater> inflater;
    List<Detail> items;
}
