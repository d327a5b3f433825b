package com.pellezo.mobile.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.adapter.IndustryAdapter;
import com.pellezo.mobile.model.entity.BaseSchool;

import java.util.ArrayList;

/**
 * Popup with one wheel listing the countries (level 0), provinces (level 1) or schools (level 2)
 * of the school picker. Finishing is done by SchoolWheelConfirmListener.
 */
public class RegionPopupWindow extends PopupWindow {
    final Context context;
    final TextView targetView;
    final ArrayList<BaseSchool> items;
    final int level;
    String selectedName;
    TextView secondLevelView;
    TextView thirdLevelView;
    View secondLevelLayout;

    public RegionPopupWindow(Context context, TextView targetView, ArrayList<BaseSchool> items, int level) {
        super(context);
        this.context = context;
        this.targetView = targetView;
        this.items = items;
        this.level = level;
        View contentView = View.inflate(context, R.layout.pop_select_industry, null);
        final WheelView wheel = (WheelView) contentView.findViewById(R.id.country);
        contentView.findViewById(R.id.city).setVisibility(View.GONE);
        contentView.findViewById(R.id.btn_select_finish).setOnClickListener(new SchoolWheelConfirmListener(this));
        final ArrayList<String> names = new ArrayList<String>();
        for (BaseSchool school : items) {
            names.add(school.getName());
        }
        int index = Math.max(0, names.indexOf(targetView.getText().toString().trim()));
        wheel.setAdapter(new IndustryAdapter(context, names));
        wheel.setCurrentItem(index);
        selectedName = names.isEmpty() ? "" : names.get(index);
        wheel.addChangeListener(new IndexChangeListener() {
            @Override
            public void onIndexChanged(int newIndex) {
                selectedName = names.get(newIndex);
            }
        });
        setContentView(contentView);
        setWidth(-1);
        setHeight(-2);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.pop_dark_black));
        setTouchable(true);
        setFocusable(true);
    }

    public void setProvinceText(TextView provinceText) {
        secondLevelView = provinceText;
    }

    public void setSchoolText(TextView schoolText) {
        thirdLevelView = schoolText;
    }

    public void setProvinceLayout(View provinceLayout) {
        secondLevelLayout = provinceLayout;
    }
}
