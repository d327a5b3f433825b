/*
 * Caches the name label and checkbox of one industry row so that recycled rows skip view lookups.
 */
package com.pellezo.mobile.activity.account;

import android.widget.CheckBox;
import android.widget.TextView;

public final class IndustryViewHolder {
	public TextView nameText;
	public CheckBox checkBox;
}
