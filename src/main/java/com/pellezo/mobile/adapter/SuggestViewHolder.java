/*
 * Holds the suggestion TextView of one CompanySuggestAdapter row, stored in the row's tag for
 * reuse.
 */
package com.pellezo.mobile.adapter;

import android.widget.TextView;

public final class SuggestViewHolder {
    final CompanySuggestAdapter adapter;
    public TextView text;
    public SuggestViewHolder(CompanySuggestAdapter adapter) {
        this.adapter = adapter;
    }
}
