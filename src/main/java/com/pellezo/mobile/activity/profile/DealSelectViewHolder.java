/*
 * Holds the radio button of one DealSelectAdapter row; the package-visible constructor forwards to
 * the private one, which records the owning activity.
 */
package com.pellezo.mobile.activity.profile;

import android.widget.RadioButton;

final class DealSelectViewHolder {
	private DealSelectViewHolder(DealSelectActivity dealselectactivity) {
		activity = dealselectactivity;
	}

	DealSelectViewHolder(DealSelectActivity dealselectactivity, byte b) {
		this(dealselectactivity);
	}

	final DealSelectActivity activity;
	RadioButton radio;

}
