package com.pellezo.mobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.adapter.IndustryAdapter;
import com.pellezo.mobile.db.AreaDao;
import com.pellezo.mobile.model.entity.AreaInfo;

import java.util.ArrayList;

/**
 * Popup with two wheels, province and city, read from the area table. Finishing writes
 * "province   city" into the target view (the form BaseUser splits) and hides the hint view.
 */
public class AreaWheelWindow extends PopupWindow implements View.OnClickListener {
    static final String SEPARATOR = "   ";

    final Context context;
    final TextView targetView;
    final boolean forSearch;
    private TextView hintView;
    private final WheelView secondWheel;
    ArrayList<String> firstLevelAreas = new ArrayList<String>();
    ArrayList<String> secondLevelAreas = new ArrayList<String>();
    int firstIndex;
    int secondIndex;
    String selectedFirstArea = "";
    String selectedSecondArea = "";

    public AreaWheelWindow(Context context, TextView targetView, boolean forSearch) {
        super(context);
        this.context = context;
        this.targetView = targetView;
        this.forSearch = forSearch;
        View contentView = View.inflate(context, R.layout.pop_select_industry, null);
        WheelView firstWheel = (WheelView) contentView.findViewById(R.id.country);
        secondWheel = (WheelView) contentView.findViewById(R.id.city);
        contentView.findViewById(R.id.btn_select_finish).setOnClickListener(this);
        for (AreaInfo area : AreaDao.getTopLevelAreas(context)) {
            firstLevelAreas.add(area.getAreaName());
        }
        // The wheels start at the area the target already shows.
        String[] current = targetView.getText().toString().split(SEPARATOR);
        int found = firstLevelAreas.indexOf(current[0].trim());
        firstIndex = found < 0 ? 0 : found;
        loadSecondLevel();
        if (current.length > 1) {
            secondIndex = Math.max(0, secondLevelAreas.indexOf(current[1].trim()));
        }
        firstWheel.setAdapter(new IndustryAdapter(context, firstLevelAreas));
        firstWheel.setCurrentItem(firstIndex);
        secondWheel.setAdapter(new IndustryAdapter(context, secondLevelAreas));
        secondWheel.setCurrentItem(secondIndex);
        updateSelection();
        firstWheel.addChangeListener(new IndexChangeListener() {
            @Override
            public void onIndexChanged(int newIndex) {
                firstIndex = newIndex;
                loadSecondLevel();
                secondIndex = 0;
                secondWheel.setAdapter(new IndustryAdapter(AreaWheelWindow.this.context, secondLevelAreas));
                secondWheel.setCurrentItem(0);
                updateSelection();
            }
        });
        secondWheel.addChangeListener(new AreaIndexListener(this, secondWheel));
        secondWheel.addStopListener(new AreaSelectionListener(this, secondWheel));
        setContentView(contentView);
        setWidth(-1);
        setHeight(-2);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.pop_dark_black));
        setTouchable(true);
        setFocusable(true);
    }

    public void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    private void loadSecondLevel() {
        secondLevelAreas.clear();
        if (firstIndex < firstLevelAreas.size()) {
            for (AreaInfo area : AreaDao.getAreasByParentName(context, firstLevelAreas.get(firstIndex))) {
                secondLevelAreas.add(area.getAreaName());
            }
        }
    }

    private void updateSelection() {
        selectedFirstArea = firstIndex < firstLevelAreas.size() ? firstLevelAreas.get(firstIndex) : "";
        selectedSecondArea = secondIndex < secondLevelAreas.size() ? secondLevelAreas.get(secondIndex) : "";
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(selectedFirstArea)) {
            String text = selectedFirstArea;
            if (!TextUtils.isEmpty(selectedSecondArea) && !selectedSecondArea.equals(selectedFirstArea)) {
                text = text + SEPARATOR + selectedSecondArea;
            }
            targetView.setText(text);
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
        }
        dismiss();
    }
}
