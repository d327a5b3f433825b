package com.pellezo.mobile.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.adapter.IndustryAdapter;
import com.pellezo.mobile.db.IndustryDao;
import com.pellezo.mobile.model.entity.Industry;

import java.util.ArrayList;

/**
 * Popup with two wheels, industry and sub-industry, read from the industry table. Finishing
 * writes "industry   sub-industry" into the target view, keeps both Industry objects in its
 * first_choiced_industry / second_choiced_industry tags, hides the hint view and posts
 * "industryChanged" on the event bus.
 */
public class IndustryWheelWindow extends PopupWindow implements View.OnClickListener {
    final Context context;
    final TextView targetView;
    final boolean forSearch;
    private TextView hintView;
    private final WheelView secondWheel;
    ArrayList<Industry> firstLevel;
    ArrayList<Industry> secondLevel = new ArrayList<Industry>();
    int firstIndex;
    int secondIndex;

    public IndustryWheelWindow(Context context, TextView targetView, boolean forSearch) {
        super(context);
        this.context = context;
        this.targetView = targetView;
        this.forSearch = forSearch;
        View contentView = View.inflate(context, R.layout.pop_select_industry, null);
        WheelView firstWheel = (WheelView) contentView.findViewById(R.id.country);
        secondWheel = (WheelView) contentView.findViewById(R.id.city);
        contentView.findViewById(R.id.btn_select_finish).setOnClickListener(this);
        firstLevel = IndustryDao.getTopIndustries(context);
        // The wheels start at the industries kept in the target's tags.
        Industry first = (Industry) targetView.getTag(R.id.first_choiced_industry);
        Industry second = (Industry) targetView.getTag(R.id.second_choiced_industry);
        firstIndex = Math.max(0, indexOf(firstLevel, first));
        loadSecondLevel();
        secondIndex = Math.max(0, indexOf(secondLevel, second));
        firstWheel.setAdapter(new IndustryAdapter(context, names(firstLevel)));
        firstWheel.setCurrentItem(firstIndex);
        secondWheel.setAdapter(new IndustryAdapter(context, names(secondLevel)));
        secondWheel.setCurrentItem(secondIndex);
        firstWheel.addChangeListener(new IndexChangeListener() {
            @Override
            public void onIndexChanged(int newIndex) {
                firstIndex = newIndex;
                loadSecondLevel();
                secondIndex = 0;
                secondWheel.setAdapter(new IndustryAdapter(IndustryWheelWindow.this.context, names(secondLevel)));
                secondWheel.setCurrentItem(0);
            }
        });
        secondWheel.addChangeListener(new IndexChangeListener() {
            @Override
            public void onIndexChanged(int newIndex) {
                secondIndex = newIndex;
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

    public void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    private static int indexOf(ArrayList<Industry> list, Industry industry) {
        if (industry != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIndustryId() != null && list.get(i).getIndustryId().equals(industry.getIndustryId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static ArrayList<String> names(ArrayList<Industry> list) {
        ArrayList<String> names = new ArrayList<String>();
        for (Industry industry : list) {
            names.add(industry.getIndustryName());
        }
        return names;
    }

    private void loadSecondLevel() {
        secondLevel = firstIndex < firstLevel.size()
                ? IndustryDao.getIndustriesByParent(context, firstLevel.get(firstIndex).getIndustryId())
                : new ArrayList<Industry>();
    }

    @Override
    public void onClick(View v) {
        if (firstIndex < firstLevel.size()) {
            Industry first = firstLevel.get(firstIndex);
            Industry second = secondIndex < secondLevel.size() ? secondLevel.get(secondIndex) : null;
            String text = first.getIndustryName();
            if (second != null) {
                // A search field shows only the narrower choice.
                text = forSearch ? second.getIndustryName() : text + AreaWheelWindow.SEPARATOR + second.getIndustryName();
            }
            targetView.setText(text);
            targetView.setTag(R.id.first_choiced_industry, first);
            targetView.setTag(R.id.second_choiced_industry, second);
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
            de.greenrobot.event.EventBus.getDefault().post("industryChanged");
        }
        dismiss();
    }
}
