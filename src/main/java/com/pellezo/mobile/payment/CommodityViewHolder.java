/*
 * Holds one grade row's child views so CommodityAdapter can reuse a row without finding them
 * again.
 */
package com.pellezo.mobile.payment;

import android.widget.Button;
import android.widget.TextView;

final class CommodityViewHolder {
	TextView nameView;
	TextView priceView;
	TextView countView;
	TextView messageView;
	Button upgradeButton;
	int position;
}
