/*
 * Compound search form inflated from senior_search_input, holding a people option group and a
 * company option group, with toggleOption showing one at a time. Text fields are
 * WithClearerEditText, read and written by value. Region and industry are TextViews filled by
 * wheel popups, which open from buttons after the keyboard is hidden. buildQuery joins the
 * non-empty fields with spaces into peopleQuery and companyQuery and caches both for getQuery.
 * getSuggestViews lazily creates one company suggestion popup per group and reuses it afterwards.
 */
package com.pellezo.mobile.activity.friends;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.view.AreaWheelWindow;
import com.pellezo.mobile.view.CompanySuggestPopup;
import com.pellezo.mobile.view.IndustryWheelWindow;
import com.pellezo.mobile.view.WithClearerEditText;

import java.util.ArrayList;
import java.util.List;

public class SeniorSearchInputView extends LinearLayout implements View.OnClickListener {

	/**
	 * Views of the people option group.
	 */
	View peopleOption;
	View btnName;
	View btnCompany;
	WithClearerEditText etName, etCompany, etDepartment, etTitle;
	TextView region;
	TextView industry;
	
	/**
	 * Views of the company option group, mirroring the people fields without name, department or
	 * title.
	 */
	View companyOption;
	View btnRegionCom;
	View btnCompanyCom;
	WithClearerEditText etCompanyCom;
	TextView regionCom;
	TextView industryCom;
	
	/**
	 * Both constructors inflate through initViews, so the view works when created from XML and
	 * from code.
	 */
	public SeniorSearchInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SeniorSearchInputView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// Kept for building the suggestion popups in getSuggestViews.
		this.context = context;
		// attachToRoot is true, so the layout's views become children of this LinearLayout and the
		// findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.senior_search_input, this, true);
		peopleOption = findViewById(R.id.people_option);
		btnName = findViewById(R.id.btn_name); 
		btnCompany = findViewById(R.id.btn_company);
		etName = (WithClearerEditText) findViewById(R.id.etName);
		etCompany = (WithClearerEditText) findViewById(R.id.etCompany);
		etDepartment = (WithClearerEditText) findViewById(R.id.etDepartment);
		etTitle = (WithClearerEditText) findViewById(R.id.etTitle);
		region = (TextView) findViewById(R.id.region);
		industry = (TextView) findViewById(R.id.industry);
		
		companyOption = findViewById(R.id.company_option);
		btnRegionCom = findViewById(R.id.btn_region_com);
		btnCompanyCom = findViewById(R.id.btn_company_com);
		etCompanyCom = (WithClearerEditText) findViewById(R.id.etCompany_com);
		regionCom = (TextView) findViewById(R.id.region_com);
		industryCom = (TextView) findViewById(R.id.industry_com);
		
		// Only these four buttons are routed to onClick.
		findViewById(R.id.btn_region).setOnClickListener(this);
		findViewById(R.id.btn_industry).setOnClickListener(this);
		findViewById(R.id.btn_region_com).setOnClickListener(this);
		findViewById(R.id.btn_industry_com).setOnClickListener(this);
	}
	
    /**
     * Each button hides the keyboard, then shows an area or industry wheel at the bottom of
     * input_layout, bound to the TextView of its own group so the choice is written there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_region:
                hideKeyboardFrom(v);
                AreaWheelWindow chooseAreaWindow = new AreaWheelWindow(getContext(), region, true);
                chooseAreaWindow.showAtLocation((View) findViewById(R.id.input_layout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_industry: {// 选择行业
                hideKeyboardFrom(v);
                IndustryWheelWindow chooseIndustryWindow = new IndustryWheelWindow(getContext(), industry, true);
                chooseIndustryWindow.showAtLocation((View) findViewById(R.id.input_layout), Gravity.BOTTOM, 0, 0);
                break;
            } case R.id.btn_region_com:
                hideKeyboardFrom(v);
                AreaWheelWindow chooseAreaWindowFromCompany = new AreaWheelWindow(getContext(), regionCom, true);
                chooseAreaWindowFromCompany.showAtLocation((View) findViewById(R.id.input_layout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_industry_com: {// 选择行业
                hideKeyboardFrom(v);
                IndustryWheelWindow chooseIndustryWindowFromCompany = new IndustryWheelWindow(getContext(), industryCom, true);
                chooseIndustryWindowFromCompany.showAtLocation((View) findViewById(R.id.input_layout), Gravity.BOTTOM, 0, 0);
                break;
            }
        }
    }
	
	/**
	 * Uses the clicked view's window token; hideKeyboard below uses this view's token and the
	 * given activity's service instead.
	 */
	private void hideKeyboardFrom(View v) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
	
	public final void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
	
	public final void setName(String name) {
		etName.setValue(name);
	}
	
	public final String getName() {
		return etName.getValue();
	}
	
	public final void setCompany(String company) {
		etCompany.setValue(company);
	}
	
	public final String getCompany() {
		return etCompany.getValue();
	}
	
	public final void setDepartment(String department) {
		etDepartment.setValue(department);
	}
	
	public final String getDepartment() {
		return etDepartment.getValue();
	}
	
	public final void setTitle(String title) {
		etTitle.setValue(title);
	}
	
	public final String getTitle() {
		return etTitle.getValue();
	}
	
	/**
	 * An empty string when nothing is chosen, since setText(null) leaves empty text.
	 */
	public final String getRegion() {
		return region.getText().toString();
	}
	
	/**
	 * Empties the region text.
	 */
	public final void clearRegion(String regionName) {
		this.region.setText(null);
	}
	
	/**
	 * The second-level choice wins over the first-level one, read from keyed tags on the industry
	 * view; with neither tag set, the result is "".
	 */
	public final String getIndustry() {
		if(this.industry != null) {
			Industry i = (Industry) industry.getTag(R.id.second_choiced_industry);
			Industry j = (Industry) industry.getTag(R.id.first_choiced_industry);
			if(i != null) {
				return i.getIndustryName();
			} else if(j != null) {
				return j.getIndustryName();
			}
		}
		return "";
	}
	
	public final void clearIndustry(String industryName) {
		this.industry.setText(null);
		this.industry.setTag(null);
	}
	
	public final void setCompanyCom(String company) {
		etCompanyCom.setValue(company);
	}
	
	public final String getCompanyCom() {
		return etCompanyCom.getValue();
	}
	
	public final String getRegionCom() {
		return regionCom.getText().toString();
	}
	
	public final void clearRegionCom(String region) {
		this.regionCom.setText(null);
	}
	
    public final String getIndustryCom() {
        if (this.industryCom != null) {
            Industry i = (Industry) this.industryCom.getTag(R.id.second_choiced_industry);
            Industry j = (Industry) this.industryCom.getTag(R.id.first_choiced_industry);
            if (i != null) {
                return i.getIndustryName();
            } else if (j != null) {
                return j.getIndustryName();
            }
        }
        return "";
    }
	
	public final void clearIndustryCom(String industryName) {
		this.industryCom.setText(null);
		this.industryCom.setTag(null);
	}
	
	/**
	 * Calls buildQuery, so it also refreshes both cached queries.
	 */
	public final boolean isQueryEmpty(boolean people) {
		return TextUtils.isEmpty(buildQuery(people));
	}
	
	/**
	 * The name is added only for a people query; company, department, title, region and industry
	 * of the people group are always added, each preceded by a space when text already exists.
	 * Example: name "Li", empty company, title "CTO" gives "Li CTO" for people and "CTO"
	 * otherwise. Region and industry use their displayed text, not getIndustry.
	 */
	public final String buildQuery(boolean people) {
		StringBuffer peopleText = new StringBuffer();
		if(people && !TextUtils.isEmpty(etName.getValue())) {
			peopleText.append(etName.getValue());
		}
		if(!TextUtils.isEmpty(etCompany.getValue())) {
			if(!TextUtils.isEmpty(peopleText.toString())) {
				peopleText.append(" ");
			}
			peopleText.append(etCompany.getValue());
		}
		if(!TextUtils.isEmpty(etDepartment.getValue())) {
			if(!TextUtils.isEmpty(peopleText.toString())) {
				peopleText.append(" ");
			}
			peopleText.append(etDepartment.getValue());
		}
		if(!TextUtils.isEmpty(etTitle.getValue())) {
			if(!TextUtils.isEmpty(peopleText.toString())) {
				peopleText.append(" ");
			}
			peopleText.append(etTitle.getValue());
		}
		if(!TextUtils.isEmpty(region.getText())) {
			if(!TextUtils.isEmpty(peopleText.toString())) {
				peopleText.append(" ");
			}
			peopleText.append(region.getText());
		}
		if(!TextUtils.isEmpty(industry.getText())) {
			if(!TextUtils.isEmpty(peopleText.toString())) {
				peopleText.append(" ");
			}
			peopleText.append(industry.getText());
		}
		peopleQuery = peopleText.toString(); 
		
		StringBuffer companyText = new StringBuffer();
		if(!TextUtils.isEmpty(etCompanyCom.getValue())) {
			// companyText is still empty here, so no leading space is ever added.
			if(!TextUtils.isEmpty(companyText.toString())) {
				companyText.append(" ");
			}
			companyText.append(etCompanyCom.getValue());
		}
		if(!TextUtils.isEmpty(regionCom.getText())) {
			if(!TextUtils.isEmpty(companyText.toString())) {
				companyText.append(" ");
			}
			companyText.append(regionCom.getText());
		}
		if(!TextUtils.isEmpty(industryCom.getText())) {
			if(!TextUtils.isEmpty(companyText.toString())) {
				companyText.append(" ");
			}
			companyText.append(industryCom.getText());
		}
		companyQuery = companyText.toString();
		// Both queries are cached, but only the requested one is returned.
		return people ? peopleQuery : companyQuery;
	}
	
	/**
	 * Returns the query cached by the last buildQuery call; null before the first call.
	 */
	public final String getQuery(boolean people) {
		return people ? peopleQuery : companyQuery;
	}
	
	String peopleQuery, companyQuery;
	
	/**
	 * true shows the company group and false shows the people group.
	 */
	public final void toggleOption(boolean b) {
		if(b) {
			peopleOption.setVisibility(View.GONE);
			companyOption.setVisibility(View.VISIBLE);
		} else {
			peopleOption.setVisibility(View.VISIBLE);
			companyOption.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Popups are built on the first call and reused afterwards; the list always holds the people
	 * popup, then the company popup.
	 */
	public final List<CompanySuggestPopup> getSuggestViews() {
		List<CompanySuggestPopup> ret = new ArrayList<CompanySuggestPopup>();
		if(this.peopleSuggest == null) {
			String userId = PreferenceUtil.getString("userID", "");
			// Suggests companies for etCompany, keyed by the stored user id.
			this.peopleSuggest = new CompanySuggestPopup(context, userId, etCompany, findViewById(R.id.btn_company), null);
			this.peopleSuggest.setPopupMargin(70);
			this.peopleSuggest.setFocusReturnView(btnName);
		}
		ret.add(this.peopleSuggest);
		if(companySuggest == null) {
			String userId = PreferenceUtil.getString("userID", "");
			this.companySuggest = new CompanySuggestPopup(context, userId, etCompanyCom, findViewById(R.id.btn_company_com), null);
			// The company popup takes the width of the people group's company button; getWidth
			// returns 0 until that button has been laid out.
			this.companySuggest.setAnchorWidth(findViewById(R.id.btn_company).getWidth());
			this.companySuggest.setPopupMargin(70);
			this.companySuggest.setFocusReturnView(btnRegionCom);
		}
		ret.add(companySuggest);
		return ret;
	}
	
	/**
	 * Set by initViews and used when creating the suggestion popups.
	 */
	Context context;
	CompanySuggestPopup peopleSuggest;
	CompanySuggestPopup companySuggest;
}
