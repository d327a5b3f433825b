/*
 * A popup with two wheels for choosing the start and end hour of a quiet period. Each wheel is
 * backed by a HourWheelAdapter over a fixed hour array, setSelection positions the wheels, and the
 * finish button closes the popup and passes the chosen hours to the listener only when they differ
 * from the last setSelection values.
 */
package com.pellezo.mobile.activity.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.pellezo.mobile.R;
import com.pellezo.mobile.view.WheelView;

public class QuietTimeSelectDialog extends PopupWindow implements
        View.OnClickListener {
    int[] startHours = { 20, 21, 22, 23, 0, 1, 2, 3, 4 };
    int[] endHours = { 5, 6, 7, 8, 9, 10, 11, 12 };
    /**
     * The hours last given to setSelection, 20 and 5 by default; turning the wheels does not
     * change them.
     */
    int startHour = 20;
    int endHour = 5;
    WheelView startWheel;
    WheelView endWheel;
    OnQuietTimeSelectedListener listener;

    /**
     * 构造函数
     *
     * @param context
     *            要使用dialog的Context
     */
    public QuietTimeSelectDialog(Context context) {
        // -2 is LayoutParams.WRAP_CONTENT and true makes the popup focusable; the width is
        // replaced by MATCH_PARENT further down.
        super(LayoutInflater.from(context).inflate(
                R.layout.pop_select_industry, null), -2, -2, true);
        this.context = context;

        View convertView = View.inflate(this.context, R.layout.pop_select_industry,
                null);

        startWheel = (WheelView) convertView.findViewById(R.id.country);
        endWheel = (WheelView) convertView.findViewById(R.id.city);
        convertView.findViewById(R.id.btn_select_finish)
                .setOnClickListener(this);

        startWheel.setViewAdapter(new HourWheelAdapter(this, this.context, startHours));
        endWheel.setViewAdapter(new HourWheelAdapter(this, this.context, endHours));
        refreshWheels();

        setContentView(convertView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(this.context.getResources().getDrawable(
                R.color.pop_dark_black));
        setTouchable(true);
        setFocusable(true);
    }

    public final void setSelection(int start, int end) {
        startHour = start;
        endHour = end;
        refreshWheels();
    }

    private void refreshWheels() {
        if (startWheel != null && endWheel != null) {
            // Converts hours to wheel positions: a start at or after 20 counts from 20, an earlier
            // one comes after the four evening slots, so 22 gives 2 and 1 gives 5; an end of 8
            // gives 3. Hours outside the two arrays give positions outside the wheels.
            int s = startHour >= 20 ? startHour - 20 : startHour + 4;
            int e = endHour - 5;
            startWheel.setCurrentItem(s);
            endWheel.setCurrentItem(e);
        }

    }

    private Context context;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_select_finish:
            dismiss();
            if (listener != null
                    && (startHours[startWheel.getCurrentItem()] != startHour
                    || endHours[endWheel.getCurrentItem()] != endHour)) {
                    listener.onSelected(startHours[startWheel.getCurrentItem()],
                            endHours[endWheel.getCurrentItem()]);
            }
            break;
        default:
            dismiss();
            break;
        }
    }

    public final void setListener(OnQuietTimeSelectedListener listener) {
        this.listener = listener;
    }

}
