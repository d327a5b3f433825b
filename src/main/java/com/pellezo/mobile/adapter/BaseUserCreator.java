package com.pellezo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel text adapters: each row is inflated from a layout (or is a plain TextView when
 * no layout is given) and the text of a row is put in the TextView with the given id (or the row
 * itself when the id is 0).
 */
public abstract class BaseUserCreator extends ObservableAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected BaseUserCreator(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemTextViewId(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The text of the row at this position. */
    protected abstract CharSequence getItemText(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = itemResourceId == 0 ? new TextView(context)
                    : inflater.inflate(itemResourceId, parent, false);
        }
        View textView = itemTextResourceId == 0 ? convertView : convertView.findViewById(itemTextResourceId);
        if (textView instanceof TextView) {
            CharSequence text = getItemText(position);
            ((TextView) textView).setText(text == null ? "" : text);
        }
        return convertView;
    }
}
