/*
 * Holds one contact row's views, looked up once when the row is inflated and kept as its tag so
 * recycled rows skip findViewById, plus its adapter.
 */
package com.pellezo.mobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
    
    public ImageView avatar;
    public TextView name;
    public TextView company;
    public TextView depTitle;
    public ImageView freeTag;
    public ImageView tagVip;
    public TextView itemTag;
    final ContactAdapter adapter;

    ContactViewHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }

}
