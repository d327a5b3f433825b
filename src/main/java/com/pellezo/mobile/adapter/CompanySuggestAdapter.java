/*
 * Shows a list of IndustryInfo suggestions as one text row each, displaying each entry's value.
 * The adapter keeps its own list, filled from the constructor's argument, and reuses inflated rows
 * through a SuggestViewHolder stored in the row's tag.
 */
package com.pellezo.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.IndustryInfo;

import java.util.ArrayList;

public final class CompanySuggestAdapter extends BaseAdapter {
    private ArrayList<IndustryInfo> suggestions = new ArrayList<IndustryInfo>();
    private Context context;

    public CompanySuggestAdapter() {

    }
    public CompanySuggestAdapter(Context context, ArrayList<IndustryInfo> listSuggest) {
        suggestions.clear();
        this.context = context;
        // addAll copies the entries into this adapter's list, so later changes to the caller's
        // list are not seen here; a null argument throws NullPointerException.
        suggestions.addAll(listSuggest);
    }
    @Override
    public final int getCount() {
        return suggestions.size();
    }

    @Override
    public final Object getItem(int pPosition) {

        return suggestions.get(pPosition);
    }

    @Override
    public final long getItemId(int pPosition) {

        return pPosition;
    }

    @Override
    public final View getView(int pPosition, View pConvertView,
                              ViewGroup pParent) {
        SuggestViewHolder viewHolder;
        View view;
        IndustryInfo industry = suggestions.get(pPosition);
        // On first use a row is inflated and its TextView is cached in a holder set as the tag;
        // recycled rows read the holder back and only get new text.
        if (pConvertView == null) {
            viewHolder = new SuggestViewHolder(this);
            view = View.inflate(context, R.layout.company_suggest_item, null);
            viewHolder.text = (TextView) view.findViewById(R.id.tv_suggest);
            view.setTag(viewHolder);
        } else {
            view = pConvertView;
            viewHolder = (SuggestViewHolder) pConvertView.getTag();
        }
        viewHolder.text.setText(industry.getValue());
        return view;
    }
}
