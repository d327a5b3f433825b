/*
 * Adapter that shows the activity's industry list as a single-level expandable list. Each industry
 * is one group row made of a name label and a checkbox. It reads the activity's industries list
 * directly, so the rows follow any change to that list once notifyDataSetChanged is called. No
 * group has children, so the child methods only return placeholders.
 */
package com.pellezo.mobile.activity.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Industry;

final class IndustryExpandableAdapter extends BaseExpandableListAdapter {
	final SelectIndustryActivity activity;

	IndustryExpandableAdapter(SelectIndustryActivity activity) {
		this.activity = activity;
	}

	IndustryExpandableAdapter(SelectIndustryActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public int getGroupCount() {
		// The count is read live from the activity's list on every call, so adding or removing
		// industries needs no copy here.
		return activity.industries.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Because every group reports zero children, the list view has no child rows to request
		// for any group.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.industries.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Joins the decimal digits of the two positions, so group 12 with child 3 gives "123" and
		// then the id 123.
		return Long.parseLong(String.valueOf(groupPosition)
				+ String.valueOf(childPosition));
	}

	@Override
	public boolean hasStableIds() {
		// Group ids are the positions themselves, so they stay stable only while the order of the
		// list is unchanged.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		IndustryViewHolder holder;
		// A new row is inflated and its views are looked up once. The holder is cached in the
		// view's tag so that recycled rows skip findViewById.
		if (convertView == null) {
			holder = new IndustryViewHolder();
			convertView = View.inflate(activity.getApplicationContext(),
					R.layout.industry_select_father, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_industry_father);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (IndustryViewHolder) convertView.getTag();
		}

		Industry industry = activity.industries.get(groupPosition);
		holder.nameText.setText(industry.getIndustryName());

		// Both states are set explicitly because a recycled row still holds the checkbox state of
		// whichever industry it showed before.
		if (industry.isSelected()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
