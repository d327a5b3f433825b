package com.pellezo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.mobile.model.entity.BaseSchool;

import java.util.ArrayList;

/**
 * Lists school names of a search; it reads the caller's list, so notifyDataSetChanged shows its
 * changes.
 */
public class SchoolAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<BaseSchool> schools;

	public SchoolAdapter(Context context, ArrayList<BaseSchool> schools) {
		this.context = context;
		this.schools = schools;
	}

	@Override
	public int getCount() {
		return schools == null ? 0 : schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(schools.get(position).getName());
		return convertView;
	}
}
