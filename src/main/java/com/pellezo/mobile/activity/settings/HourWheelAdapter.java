/*
 * Supplies one wheel of the quiet-time picker with hour labels, building a centered gray TextView
 * for each row or reusing the recycled one it is given.
 */
package com.pellezo.mobile.activity.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.adapter.ObservableAdapter;

final class HourWheelAdapter extends ObservableAdapter {
	final QuietTimeSelectDialog dialog;
	int[] values;
	Context context;

	public HourWheelAdapter(QuietTimeSelectDialog dialog, Context context, int[] hours) {
		super();
		this.dialog = dialog;
		this.context = context;
		values = hours;
	}

	@Override
	public final int getCount() {
		return values.length;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		View view = null;
		if(convertView == null){
			TextView textView = new TextView(context);
			view = textView;
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(context.getResources().getColor(R.color.font_black_gray_7));
			textView.setTextSize(18);
		}else{
			view = convertView;
		}
		int value = values[index];
		// Single-digit hours get a leading zero, so 5 shows as "05:00" and 20 as "20:00"; a
		// recycled view keeps the style it was given when first built.
		String txt = value > 9 ? "" : 0 + "";
		((TextView) view).setText(String.format("%s%s:00", new Object[] { txt, value }));
		return view;
	}
}
