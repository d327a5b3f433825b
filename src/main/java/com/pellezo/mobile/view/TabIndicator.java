package com.pellezo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs: the clickable views inside it. Choosing another tab marks it selected and calls
 * the callback's onTabSelected; choosing the current tab again calls onTabReselected.
 */
public class TabIndicator extends LinearLayout implements View.OnClickListener {
    private final List<View> tabs = new ArrayList<View>();
    private View currentTab;
    private ToggleCallback toggleCallback;

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collectTabs(this);
    }

    private void collectTabs(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isClickable()) {
                tabs.add(child);
                child.setOnClickListener(this);
            } else if (child instanceof ViewGroup) {
                collectTabs((ViewGroup) child);
            }
        }
    }

    public void setToggleCallback(ToggleCallback toggleCallback) {
        this.toggleCallback = toggleCallback;
    }

    /** The selected tab; the first tab until another is chosen. */
    public View getCurrentTab() {
        if (currentTab == null && !tabs.isEmpty()) {
            return tabs.get(0);
        }
        return currentTab;
    }

    public void selectTab(View tab) {
        if (tab == null) {
            return;
        }
        if (tab == currentTab) {
            if (toggleCallback != null) {
                toggleCallback.onTabReselected();
            }
            return;
        }
        currentTab = tab;
        for (View view : tabs) {
            view.setSelected(view == tab);
        }
        if (toggleCallback != null) {
            toggleCallback.onTabSelected();
        }
    }

    @Override
    public void onClick(View v) {
        selectTab(v);
    }
}
