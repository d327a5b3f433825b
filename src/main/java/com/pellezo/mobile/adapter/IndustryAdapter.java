/*
 * Supplies industry names to BaseUserCreator, which builds the popup rows; this class only reports
 * how many names there are and the text for each position.
 */
package com.pellezo.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pellezo.mobile.R;

import java.util.ArrayList;

public final class IndustryAdapter extends BaseUserCreator {
    public ArrayList<String> industries = new ArrayList<>();

    public IndustryAdapter(Context pInflaterContext,
            ArrayList<String> pIndustries) {
        super(pInflaterContext, R.layout.item_pop_industry, 0);
        // Copies the given names, so the caller's list can change without affecting this adapter.
        industries.addAll(pIndustries);
        // Tells the base class which view in item_pop_industry receives the text returned by
        // getItemText.
        setItemTextViewId(R.id.item_name);
    }

    @Override
    public final View getView(int position, View pConvertView, ViewGroup pParent) {
        return super.getView(position, pConvertView, pParent);
    }

    @Override
    public final int getCount() {
        return industries.size();
    }

    @Override
    protected final CharSequence getItemText(int pPosition) {
        return industries.get(pPosition);
    }
}
