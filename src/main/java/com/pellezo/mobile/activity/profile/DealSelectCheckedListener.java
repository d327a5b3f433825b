/*
 * Keeps one radio row of DealSelectAdapter checked. When a button becomes checked, the previously
 * checked one is found by its id and unchecked, and the new position and its option are recorded
 * on the adapter and the activity.
 */
package com.pellezo.mobile.activity.profile;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class DealSelectCheckedListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final DealSelectAdapter adapter;
	final int position;

	DealSelectCheckedListener(DealSelectAdapter dealselectadapter,
			int i) {
		adapter = dealselectadapter;
		position = i;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			if (adapter.checkedPosition != -1) {
				// The lookup works because getView sets each button's id to its position. A row
				// that is no longer on screen yields null, so only a visible button is unchecked.
				RadioButton previousButton = (RadioButton) adapter.activity
						.findViewById(adapter.checkedPosition);
				if (previousButton != null)
					previousButton.setChecked(false);
			}
			// The button id equals the row position, so checkedPosition stays in step with the
			// adapter's rows.
			adapter.checkedPosition = buttonView.getId();
			// Only a check picks the value; an uncheck, also a recycled row's, leaves it.
			adapter.activity.selectedValue = adapter.activity.options
					.get(position);
		}
	}
}
