/*
 * Shows a year wheel and a month wheel in a popup, and onConfirm writes the chosen year label
 * followed by the month label into a target text view. Mode 0 picks a start date and mode 1 an end
 * date; mode 1 keeps a final "until now" year entry that reduces the month wheel to a single
 * entry. The constructor parses the target's current text into yearIndex and monthIndex, builds
 * both wheels, and attaches four listener objects. Those listeners write back into the shared
 * selectedYear, selectedMonth, yearIndex, monthIndex and untilNowSelected fields. On confirm, the
 * choice may be checked against a second date view bound through bindValidationView before it is
 * accepted.
 */
package com.pellezo.mobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.adapter.IndustryAdapter;
import com.pellezo.mobile.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class DateWheelPopup extends PopupWindow {
    /**
     * Wheel positions. startDate or endDate sets them first from the target's text, and the wheel
     * listeners update them later.
     */
    int yearIndex;
    int monthIndex;
    /**
     * Toast text used when isDateValid rejects the selection; it is set together with
     * validationView, whose text is the other end of the date range.
     */
    private String validationMessage;
    private TextView validationView;
    /**
     * True while the month wheel holds only the until-now entry, so updateMonthWheel knows to
     * restore the regular months when another year is chosen.
     */
    boolean untilNowSelected = false;
    /**
     * Display labels of the current choice, concatenated as the result text; the constructor fills
     * them from the initial wheel positions.
     */
    protected String selectedYear = "";
    protected String selectedMonth = "";
    Context context;
    /**
     * 0 for a start date, 1 for an end date; the constructor fills the wheel lists only for these
     * two values.
     */
    int mode;
    private TextView targetView;
    /**
     * One label per year from 1949 through the current year, each number followed by the year
     * string, then the until-now label, so its size is currentYear - 1949 + 2.
     */
    private ArrayList<String> yearItems;
    /**
     * Labels from R.array.month_array; untilNowMonthItems holds only the until-now label and
     * replaces them when that year entry is chosen.
     */
    ArrayList<String> monthItems;
    ArrayList<String> untilNowMonthItems;
    /**
     * Zero-based month from Calendar, so January is 0, which lets it be used directly as a month
     * wheel index.
     */
    private int currentMonth;
    private String initialText;

    // Swaps the month wheel between the single "until now" entry and the regular months
    void updateMonthWheel(WheelView monthWheel, ArrayList months) {
        // The months list is the same object the wheel listeners hold, so it is edited in place
        // rather than replaced.
        if (selectedYear.equals(context.getString(R.string.untilNow))) {
            monthWheel.setCurrentItem(0);
            untilNowSelected = true;
            months.clear();
            months.addAll(untilNowMonthItems);
        } else if (untilNowSelected) {
            untilNowSelected = false;
            months.clear();
            months.addAll(monthItems);
        }
        // A fresh adapter is set and the wheel reset to its first entry on every call, so any year
        // change in mode 1 resets the month to the first label.
        monthWheel.setAdapter(new IndustryAdapter(context, months));
        monthWheel.setCurrentItem(0);
        selectedMonth = (String) months.get(monthWheel.getCurrentItem());
    }

    public DateWheelPopup(Context context, int mode, TextView targetView) {
        // -2 is WRAP_CONTENT; the view inflated here is replaced by the separately inflated
        // contentView passed to setContentView below.
        super(LayoutInflater.from(context).inflate(R.layout.pop_select_industry, null), -2, -2, true);
        this.context = context;
        this.mode = mode;
        this.targetView = targetView;
        this.yearItems = new ArrayList<>();
        monthItems = new ArrayList<>();
        untilNowMonthItems = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        this.currentMonth = calendar.get(Calendar.MONTH);
        for (int year = 1949; year <= currentYear; year++) {
            this.yearItems.add(year + this.context.getString(R.string.year));
        }
        this.yearItems.add(this.context.getString(R.string.untilNow));
        String[] monthNames = context.getResources().getStringArray(R.array.month_array);
        for (String monthName : monthNames) {
            monthItems.add(monthName);
        }
        untilNowMonthItems.add(this.context.getString(R.string.untilNow));
        // The trimmed current text decides the starting wheel positions and, in mode 1, whether
        // the month wheel starts with the regular months.
        this.initialText = targetView.getText().toString().trim();
        String text = this.initialText;
        int currentMode = this.mode;
        // These run before the wheels are built because the wheel setup below reads yearIndex and
        // monthIndex.
        if (currentMode == 0) {
            startDate(text);
        } else if (currentMode == 1) {
            endDate(text);
        }
        View contentView = View.inflate(this.context, R.layout.pop_select_industry, null);
        WheelView yearWheel = (WheelView) contentView.findViewById(R.id.country);
        WheelView monthWheel = (WheelView) contentView.findViewById(R.id.city);
        Button finishButton = (Button) contentView.findViewById(R.id.btn_select_finish);
        finishButton.setOnClickListener(new DateWheelConfirmListener(this));
        // Each wheel gets its own copy of the labels; the listeners share these copies, and
        // updateMonthWheel edits the months copy in place.
        ArrayList<String> years = new ArrayList<>();
        ArrayList<String> months = new ArrayList<>();
        if (this.mode == 0) {
            years.addAll(this.yearItems);
            // a start date cannot be "until now"
            years.remove(years.size() - 1);
            months.addAll(monthItems);
        } else if (this.mode == 1) {
            years.addAll(this.yearItems);
            // An empty or until-now end date starts with only the until-now month entry, matching
            // the untilNowSelected = true set by endDate.
            if (!this.initialText.equals(this.context.getString(R.string.untilNow)) && !TextUtils.isEmpty(this.initialText)) {
                months.addAll(monthItems);
            } else {
                months.addAll(untilNowMonthItems);
            }
        }
        yearWheel.setAdapter(new IndustryAdapter(this.context, years));
        // Removing the trailing until-now label in mode 0 leaves every earlier index unchanged, so
        // the parsed yearIndex still points at the same year.
        yearWheel.setCurrentItem(yearIndex);
        selectedYear = years.get(yearIndex);
        monthWheel.setAdapter(new IndustryAdapter(this.context, months));
        monthWheel.setCurrentItem(monthIndex);
        selectedMonth = months.get(monthIndex);
        // Checked right away so that an initial month later than today in the current year starts
        // with the button disabled.
        updateFinishButton(finishButton);
        // Stop listeners read the wheel's final position, and change listeners receive the index
        // directly; both update the shared selection and the button state.
        yearWheel.addStopListener(new YearWheelStopListener(this, yearWheel, years, months, monthWheel, finishButton));
        yearWheel.addChangeListener(new YearWheelChangeListener(this, yearWheel, years, months, monthWheel, finishButton));
        monthWheel.addStopListener(new MonthWheelStopListener(this, monthWheel, months, finishButton));
        monthWheel.addChangeListener(new MonthWheelChangeListener(this, monthWheel, months, finishButton));
        setContentView(contentView);
        // -1 is MATCH_PARENT, so the popup spans the full width and wraps its content's height.
        setWidth(-1);
        setHeight(-2);
        setOutsideTouchable(true);
        setBackgroundDrawable(this.context.getResources().getDrawable(R.color.pop_dark_black));
        setTouchable(true);
        setFocusable(true);
    }

    /**
     * Binds the other date's view and the message shown when the range check fails; onConfirm runs
     * the check only once a view is bound.
     */
    public final void bindValidationView(TextView validationView, String validationMessage) {
        this.validationView = validationView;
        this.validationMessage = validationMessage;
    }

    /**
     * Has the same effect as bindValidationView.
     */
    public final void bindValidationMessage(TextView validationView, String validationMessage) {
        this.validationView = validationView;
        this.validationMessage = validationMessage;
    }

    // Disables the finish button when a month after the current one of this year is selected
    void updateFinishButton(Button finishButton) {
        Date now = new Date();
        String currentYear = new SimpleDateFormat("yyyy").format(now);
        String currentMonthText = new SimpleDateFormat("MM").format(now);
        // Only the current year can hold future months; other years and the until-now label leave
        // the button enabled.
        if (selectedYear.equals(currentYear + context.getString(R.string.year))) {
            // The month number is the text before the month string, so a month label of "7" plus
            // that string parses to 7. It is compared with today's 1-based month from the MM
            // pattern.
            if (!TextUtils.isEmpty(selectedMonth)
                    && Integer.parseInt(selectedMonth.substring(0, selectedMonth.indexOf(context.getString(R.string.month)))) > Integer.parseInt(currentMonthText)) {
                finishButton.setEnabled(false);
            } else {
                finishButton.setEnabled(true);
            }
        } else {
            finishButton.setEnabled(true);
        }
    }

    // Sets the initial wheel positions from the current start-date text
    private void startDate(String text) {
        // With no text, the wheels default to the current year, which is the second-to-last label,
        // and to the current month.
        if (TextUtils.isEmpty(text)) {
            yearIndex = this.yearItems.size() - 2;
            monthIndex = currentMonth;
        } else {
            // A year, the year string, a number and the month string split into two parts; for the
            // year part "2020" and the number "3", yearIndex becomes the label containing "2020"
            // and monthIndex becomes 2.
            String[] parts = text.split(context.getString(R.string.year));
            if (parts != null && parts.length == 2) {
                // The loop keeps the last label that contains the year part; if none matches, or
                // the text does not split into two parts, the indices keep their default of 0.
                for (int i = 0; i < this.yearItems.size(); i++) {
                    if (this.yearItems.get(i).contains(parts[0])) {
                        yearIndex = i;
                    }
                }
                monthIndex = Integer.parseInt(parts[1].replace(context.getString(R.string.month), "")) - 1;
            }
        }
    }

    // Sets the initial wheel positions from the current end-date text
    private void endDate(String text) {
        // An ordinary end date is parsed the same way startDate parses its text.
        if (!text.equals(context.getString(R.string.untilNow)) && !TextUtils.isEmpty(text)) {
            String[] parts = text.split(context.getString(R.string.year));
            if (parts != null && parts.length == 2) {
                for (int i = 0; i < this.yearItems.size(); i++) {
                    if (this.yearItems.get(i).contains(parts[0])) {
                        yearIndex = i;
                    }
                }
                monthIndex = Integer.parseInt(parts[1].replace(context.getString(R.string.month), "")) - 1;
            }
        } else {
            // Empty or until-now text selects the last year entry, which is until now, and the
            // single month entry at index 0.
            yearIndex = this.yearItems.size() - 1;
            monthIndex = 0;
            untilNowSelected = true;
        }
    }

    public final void onConfirm() {
        // Mode 0 writes the selection when no validation is bound, when the other date view is
        // empty, or when isDateValid passes; otherwise it shows the toast and keeps the popup
        // open.
        if (mode == 0) {
            if (this != null && isShowing()) {
                if (validationMessage != null && validationView != null) {
                    if (TextUtils.isEmpty(validationView.getText().toString().trim())) {
                        targetView.setText(selectedYear + selectedMonth);
                        dismiss();
                    } else if (!isDateValid()) {
                        ToastUtil.showMessage(context, validationMessage);
                    } else {
                        targetView.setText(selectedYear + selectedMonth);
                        dismiss();
                    }
                } else {
                    targetView.setText(selectedYear + selectedMonth);
                    dismiss();
                }
            }
        } else if (mode == 1 && this != null && isShowing()) {
            // Choosing until now writes that label instead of year plus month; it is checked
            // against the other view unless that view is unbound or empty.
            if (selectedYear.equals(context.getString(R.string.untilNow))) {
                if (validationView == null || "".equals(validationView.getText().toString().trim())) {
                    targetView.setText(context.getString(R.string.untilNow));
                    dismiss();
                    return;
                }
                if (isDateValid()) {
                    targetView.setText(context.getString(R.string.untilNow));
                    dismiss();
                    return;
                }
                ToastUtil.showMessage(context, validationMessage);
                return;
            }
            // An ordinary end date follows the same acceptance rules as a start date.
            if (validationMessage != null && validationView != null) {
                if ("".equals(validationView.getText().toString().trim())) {
                    targetView.setText(selectedYear + selectedMonth);
                    dismiss();
                } else if (isDateValid()) {
                    targetView.setText(selectedYear + selectedMonth);
                    dismiss();
                } else {
                    ToastUtil.showMessage(context, validationMessage);
                }
            } else {
                targetView.setText(selectedYear + selectedMonth);
                dismiss();
            }
        }
    }

    // A start date must not lie after the other date, an end date not before it
    private boolean isDateValid() {
        // Both dates are rebuilt as yyyy-MM text, so a year label of 2020 with a month label of 3
        // becomes "2020-03". They are then compared as epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        long selectedTime;
        if (selectedYear.equals(context.getString(R.string.untilNow))) {
            // Until now counts as the current instant, so it is later than the start of any parsed
            // past month.
            selectedTime = System.currentTimeMillis();
        } else {
            String month = selectedMonth.replace(context.getString(R.string.month), "");
            String paddedMonth = month.length() == 1 ? "0" + month : month;
            String dateText = selectedYear.replace(context.getString(R.string.year), "") + "-" + paddedMonth;
            try {
                selectedTime = format.parse(dateText).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // A parse failure counts as epoch zero, the earliest possible time in this
                // comparison.
                selectedTime = 0L;
            }
        }
        long otherTime;
        if (validationView != null) {
            if (validationView.getText().toString().equals(context.getString(R.string.untilNow))) {
                otherTime = System.currentTimeMillis();
            } else {
                // The other view's text is parsed the same way startDate parses it; text that does
                // not split into exactly two parts counts as 0.
                String[] parts = validationView.getText().toString().split(context.getString(R.string.year));
                if (parts != null && parts.length == 2) {
                    parts[1] = parts[1].replace(context.getString(R.string.month), "");
                    if (parts[1].length() == 1) {
                        parts[1] = "0" + parts[1];
                    }
                    String dateText = parts[0] + "-" + parts[1];
                    try {
                        otherTime = format.parse(dateText).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        otherTime = 0L;
                    }
                } else {
                    otherTime = 0L;
                }
            }
        } else {
            otherTime = 0L;
        }
        // Mode 0 passes when the start is not after the other date, and mode 1 when the end is not
        // before it; equal months pass in both modes.
        return mode == 0 ? selectedTime <= otherTime : selectedTime >= otherTime;
    }
}
