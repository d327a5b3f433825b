/*
 * Lets the user pick a school by country, then province, then school, or by searching. onCreate
 * reads an optional starting school from the extras, looks up its region names, fills the country
 * list from the content provider, and wires the views, search bar and root-size listener. The
 * province and school queries read the static selected ids. Confirming or tapping a search result
 * puts schoolId and schoolName into the result intent, clears the ids and finishes. Search text
 * changes post searchRunnable to the handler, and its results feed searchAdapter.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.adapter.SchoolAdapter;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.db.SchoolDao;
import com.pellezo.mobile.model.entity.BaseSchool;
import com.pellezo.mobile.model.entity.PrimarySchool;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.CustomRelativeLayout;
import com.pellezo.mobile.view.RegionPopupWindow;
import com.pellezo.mobile.view.SlideSearchBar;
import com.pellezo.mobile.view.TextInputCallback;

import java.util.ArrayList;

public class SelectSchoolActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		TextInputCallback {

	/**
	 * Static, so the ids outlive this activity; -1 means nothing chosen, and every exit path resets
	 * all three to -1.
	 */
	public static int selectedCountryId = -1;
	public static int selectedProvinceId = -1;
	public static int selectedSchoolId = -1;

	/**
	 * Lists behind the region pickers. countries is filled once in onCreate, while provinces and
	 * schools are queried again on each tap of their rows.
	 */
	private ArrayList<BaseSchool> countries;
	private ArrayList<BaseSchool> provinces;
	private ArrayList<BaseSchool> schools;
		
	private String initialSchoolId;
	private String initialSchoolName;

	private RelativeLayout topLayout;
	private TextView countryText;
	private TextView provinceText;
	private TextView schoolText;
	private LinearLayout provinceLayout;
	
	/**
	 * Country and province names for the starting school. They are applied only when the lookup
	 * returns exactly two entries, and an empty second name hides the province row.
	 */
	private String[] regionNames;

	Context context;
	RelativeLayout emptyLayout;
	LinearLayout mainLayout;
	ListView searchList;
	/**
	 * Set by onOpen, onTextChanged and onFocusChanged(true); cleared by onFocusLost and by any
	 * scroll state change.
	 */
	boolean keyboardOpen;
	ArrayList<BaseSchool> searchResults;
	SchoolAdapter searchAdapter;
	SlideSearchBar searchBar;
	
	View backgroundView;
	private CustomRelativeLayout rootLayout;
	TextView titleText;
	
	Handler handler;
	/**
	 * The last searched text, starting empty. onTextChanged compares against it, so an unchanged
	 * text posts no new search.
	 */
	String searchText = "";
	
	/**
	 * The same runnable instance is posted for every search, so a single removeCallbacks call
	 * cancels any pending one.
	 */
	private Runnable searchRunnable = new SchoolSearchTask(this);

	// 搜索无结果时显示空白提示
	static void showEmptyView(SelectSchoolActivity activity) {
		activity.mainLayout.setVisibility(View.GONE);
		activity.searchList.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		if (activity.searchAdapter != null) {
			activity.searchAdapter.notifyDataSetChanged();
		}
	}

	/** No school search is served, so a search without local matches shows the empty state. */
	final void searchSchoolOnServer() {
		handler.sendEmptyMessage(10);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_school);
		super.onCreate(savedInstanceState);
		
		// The application context, not the activity, is what is handed to the DAO, cursor query,
		// toasts, popups and adapter below.
		context = getApplicationContext();
		
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				initialSchoolId = bundle.getString("schoolId");
				initialSchoolName = bundle.getString("schoolName");
			}
		}
		// Both extras must be present to preselect a school. The id goes through Integer.parseInt,
		// so "123" gives selectedSchoolId 123, while a non-numeric id throws NumberFormatException
		// here.
		if (initialSchoolId != null && initialSchoolName != null) {
			selectedSchoolId = Integer.parseInt(initialSchoolId);
			regionNames = SchoolDao.queryRegionNames(context, selectedSchoolId,
					initialSchoolName);
		}
		
		handler = new SchoolListHandler(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.layout_country).setOnClickListener(this);
		provinceLayout = (LinearLayout) findViewById(R.id.layout_province);
		provinceLayout.setOnClickListener(this);
		findViewById(R.id.layout_school).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		searchBar = (SlideSearchBar) findViewById(R.id.searchSchoolBar);
		searchBar.setInputCallback(this);
		searchBar.clearFocus();
		backgroundView = findViewById(R.id.bg_school_view);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		searchList = (ListView) findViewById(R.id.search_list);
		countryText = (TextView) findViewById(R.id.tv_country);
		provinceText = (TextView) findViewById(R.id.tv_province);
		schoolText = (TextView) findViewById(R.id.tv_school);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setFocusable(true);
		titleText.setFocusableInTouchMode(true);
		// Focus is moved onto the title after the search bar's focus is cleared, so the search bar
		// does not start out focused.
		titleText.requestFocus();
		emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);

		searchList.setOnItemClickListener(this);
		searchList.setOnScrollListener(this);
		// Touching the background view hides the keyboard through HideKeyboardOnTouchListener.
		backgroundView.setOnTouchListener(new HideKeyboardOnTouchListener(this));

		// Entry 0 is the country name and entry 1 the province name. Any other array length leaves
		// both texts empty.
		if (regionNames != null && regionNames.length == 2) {
			countryText.setText(regionNames[0]);
			if (!TextUtils.isEmpty(regionNames[1])) {
				provinceLayout.setVisibility(View.VISIBLE);
				provinceText.setText(regionNames[1]);
			} else {
				provinceLayout.setVisibility(View.GONE);
			}
		}
		if (!TextUtils.isEmpty(initialSchoolName)) {
			schoolText.setText(initialSchoolName);
		}

		ArrayList<BaseSchool> countryList = new ArrayList<BaseSchool>();
		Cursor cursor = context.getContentResolver().query(JwProvider.COUNTRY_URI,
				null, null, null, null);
		if (cursor != null) {
			// Each country row becomes a PrimarySchool whose school id holds the countryId column.
			// A null cursor leaves the list empty, and the country row then ignores taps.
			while (cursor.moveToNext()) {
				BaseSchool country = new PrimarySchool();
				country.setSchoolId(cursor.getInt(cursor.getColumnIndex("countryId")));
				country.setName(cursor.getString(cursor.getColumnIndex("name")));
				countryList.add(country);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		countries = countryList;
		// Logs each country name at verbose level.
		for (int i = 0; i < countries.size(); i++) {
			Logger.verbose("test", "countryName:" + countries.get(i).getName());
		}

		rootLayout = (CustomRelativeLayout) findViewById(R.id.layout_view);
		// The root layout reports its size changes to KeyboardVisibilityListener.
		rootLayout.setSizeListener(new KeyboardVisibilityListener(this));
		
		searchResults = new ArrayList<BaseSchool>();
		searchAdapter = new SchoolAdapter(context,
				searchResults);
		searchList.setAdapter(searchAdapter);
	}

	/**
	 * Collapses the bar, restores the top layout and hides the keyboard, resets the bar,
	 * then posts a search with empty text.
	 */
	final void exitSearch() {
		searchBar.collapse();
		// hasContent is called only for its view changes; its return value is ignored here.
		hasContent();
		searchBar.resetState();
		onClear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// The back button clears the static ids so that the next opening starts with no
			// selection.
			selectedCountryId = -1;
			selectedProvinceId = -1;
			selectedSchoolId = -1;
			finish();
			break;

		case R.id.layout_country:
			// The country row does nothing while the list is empty or while the top layout is
			// hidden.
			if (countries == null || countries.isEmpty()) {
				return;
			}
			if(topLayout.getVisibility() != View.VISIBLE){
				return;
			}
			// The last argument is 0 here, 1 for provinces and 2 for schools. Only the country
			// popup is also given the province text, school text and province layout.
			RegionPopupWindow countryWindow = new RegionPopupWindow(context,
					countryText, countries, 0);
			countryWindow.setProvinceText(provinceText);
			countryWindow.setSchoolText(schoolText);
			countryWindow.setProvinceLayout(provinceLayout);
			countryWindow.showAtLocation((View) findViewById(R.id.layout_view),
					Gravity.BOTTOM, 0, 0);
			break;

		case R.id.layout_province:
			if (TextUtils.isEmpty(countryText.getText().toString().trim())) {
				ToastUtil.showMessage(context,
						getString(R.string.select_country_first));
				return;
			}
			// Provinces are queried for selectedCountryId on each tap. An empty or null result
			// returns without showing anything.
			provinces = SchoolDao.queryProvinces(context, selectedCountryId);
			if (provinces == null || provinces.isEmpty()) {
				return;
			}
			RegionPopupWindow provinceWindow = new RegionPopupWindow(context,
					provinceText, provinces, 1);
			provinceWindow.setSchoolText(schoolText);
			provinceWindow.showAtLocation((View) findViewById(R.id.layout_view),
					Gravity.BOTTOM, 0, 0);
			break;

		case R.id.layout_school:
			if (TextUtils.isEmpty(countryText.getText().toString().trim())) {
				ToastUtil.showMessage(context,
						getString(R.string.select_country_first));
				return;
			}
			// An empty province blocks only while the province row is visible, so a country whose
			// province row is hidden goes straight to the school query.
			if (TextUtils.isEmpty(provinceText.getText().toString().trim())) {
				if (provinceLayout.getVisibility() == View.VISIBLE) {
					ToastUtil.showMessage(context,
							getString(R.string.select_province_first));
					return;
				}
			}
			// With the province row hidden, selectedProvinceId is passed with whatever value it
			// holds, -1 if nothing set it.
			schools = SchoolDao.querySchools(context, selectedCountryId,
					selectedProvinceId);
			if (schools == null || schools.isEmpty()) {
				ToastUtil.showMessage(context, "没有该国家对应的学校");
				return;
			}
			RegionPopupWindow schoolWindow = new RegionPopupWindow(context,
					schoolText,
					schools, 2);
			schoolWindow.showAtLocation((View) findViewById(R.id.layout_view),
					Gravity.BOTTOM, 0, 0);
			break;

		case R.id.btn_confirm:
			// Only a non-empty school name is required. The id sent is selectedSchoolId, which
			// stays -1 if nothing set it.
			String schoolName = schoolText.getText().toString().trim();
			if (TextUtils.isEmpty(schoolName)) {
				ToastUtil.showMessage(context,
						getString(R.string.select_school_first));
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("schoolId", selectedSchoolId);
			intent.putExtra("schoolName", schoolName);
			setResult(RESULT_CANCELED, intent);

			// The int was already copied into the intent, so clearing the static ids here does not
			// change the returned result.
			selectedCountryId = -1;
			selectedProvinceId = -1;
			selectedSchoolId = -1;
			finish();
			break;

		default:
			break;
		}
	}

	private void setTopLayoutVisible(boolean visible) {
		if (visible) {
			topLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final void onClose() {
		// Marks the search bar closed through its field and hides the top layout, which also makes
		// the country row ignore taps.
		searchBar.searchOpen = false;
		setTopLayoutVisible(false);
	}

	@Override
	public final void onOpen() {
		backgroundView.setVisibility(View.VISIBLE);
		keyboardOpen = true;
	}

	@Override
	public final boolean hasContent() {
		// Always returns false, after restoring the top layout and hiding the keyboard,
		// background, result list and main layout.
		setTopLayoutVisible(true);
		CommonUtil.hideSoftKeyboard(SelectSchoolActivity.this);
		backgroundView.setVisibility(View.GONE);
		searchList.setVisibility(View.GONE);
		mainLayout.setVisibility(View.GONE);

		return false;
	}

	@Override
	public final void onClear() {
		// Resets the search text to empty and posts the search task, which then runs with that
		// empty text.
		searchText = "";
		handler.post(searchRunnable);
	}

	@Override
	public final void onFocusLost() {
		keyboardOpen = false;
		CommonUtil.hideSoftKeyboard(SelectSchoolActivity.this);
	}

	@Override
	public final void onTextChanged(Editable s) {
		keyboardOpen = true;
		
		// A search is posted only when the text changed. Typing "a" after "" posts once, and a
		// repeated callback with "a" posts nothing. Empty text shows the background view, and any
		// other text hides it.
		if (!searchText.equals(s.toString())) {
			if (TextUtils.isEmpty(s.toString())) {
				backgroundView.setVisibility(View.VISIBLE);
			} else {
				backgroundView.setVisibility(View.GONE);
			}
			searchText = s.toString();
			handler.post(searchRunnable);
		}
	}

	@Override
	public final void onFocusChanged(boolean hasFocus) {
		// Only gaining focus sets the flag; losing focus leaves it unchanged here.
		if (hasFocus) {
			keyboardOpen = true;
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open search. Only a press made with search closed clears
		// the ids and leaves.
		if (searchBar != null && searchBar.isSearchOpen()) {
			exitSearch();
		} else {
			selectedCountryId = -1;
			selectedProvinceId = -1;
			selectedSchoolId = -1;
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the result count are ignored.
		if (position < searchResults.size()) {
			BaseSchool result = searchResults.get(position);
			Intent intent = new Intent();
			intent.putExtra("schoolId", result.getSchoolId());
			intent.putExtra("schoolName", result.getName());
			setResult(RESULT_CANCELED, intent);

			selectedCountryId = -1;
			selectedProvinceId = -1;
			selectedSchoolId = -1;
			
			// Any pending search is removed from the handler before the results are cleared and
			// the field is set to null.
			handler.removeCallbacks(searchRunnable);
			searchResults.clear();
			searchResults = null;
			if (searchAdapter != null) {
				searchAdapter.notifyDataSetChanged();
			}
			CommonUtil.hideSoftKeyboard(SelectSchoolActivity.this);
			finish();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state change, including the list coming to rest, marks the keyboard closed
		// and hides it.
		keyboardOpen = false;
		CommonUtil.hideSoftKeyboard(SelectSchoolActivity.this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
