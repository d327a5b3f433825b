/*
 * Lists DealSelectActivity.options as single-choice radio rows. checkedPosition is -1 when nothing
 * is checked and is shared with DealSelectCheckedListener, which changes it when a button is
 * checked. getView re-applies it on every bind, so recycled rows show the right state.
 */
package com.pellezo.mobile.activity.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.pellezo.mobile.R;

final class DealSelectAdapter extends BaseAdapter {
	DealSelectAdapter(DealSelectActivity dealselectactivity) {
		super();
		checkedPosition = -1;
		activity = dealselectactivity;
	}

	final DealSelectActivity activity;
	int checkedPosition;
	DealSelectViewHolder holder;

	@Override
	public final int getCount() {
		return activity.options.size();
	}

	@Override
	public final Object getItem(int i) {
		return activity.options.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return (long) i;
	}

	@Override
	public final View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new DealSelectViewHolder(activity, (byte) 0);
			view = LayoutInflater.from(activity.getApplicationContext())
					.inflate(R.layout.choose_to_send_item, null);
			holder.radio = (RadioButton) view.findViewById(R.id.rb);
			view.setTag(holder);
		} else {
			// a bound row carries its radio button as the tag
			holder = new DealSelectViewHolder(activity, (byte) 0);
			holder.radio = (RadioButton) view.getTag();
		}
		// The tag is always overwritten with the radio button itself, which is why the recycled
		// branch casts the tag to RadioButton rather than to the holder.
		view.setTag(holder.radio);
		holder.radio.setText((CharSequence) activity.options.get(position));
		// The button id is set to its position so the listener can find the previously checked
		// button with findViewById(checkedPosition).
		holder.radio.setId(position);
		// The new listener is attached before the check state is set, so setChecked may fire it.
		// For the checked row that re-selects the same position and value, and unchecks are
		// ignored.
		holder.radio.setOnCheckedChangeListener(new DealSelectCheckedListener(
				this, position));
		if (position == checkedPosition)
			holder.radio.setChecked(true);
		else
			holder.radio.setChecked(false);
		return view;
	}
}
