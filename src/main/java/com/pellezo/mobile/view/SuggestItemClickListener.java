/*
 * When a suggestion is tapped, writes its company name into the input, updates the industry label,
 * closes the popup and moves focus to focusReturnView.
 */
package com.pellezo.mobile.view;

import android.view.View;
import android.widget.AdapterView;

import com.pellezo.mobile.model.entity.IndustryInfo;

final class SuggestItemClickListener implements AdapterView.OnItemClickListener{

	final CompanySuggestPopup popup;

	SuggestItemClickListener(final CompanySuggestPopup companySuggestPopup){
		popup=companySuggestPopup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IndustryInfo industryInfo=popup.suggestions.get(position);
		if(industryInfo!=null){
			// Set before setInputText so the resulting text change starts no new query.
			popup.itemSelected=true;
			String companyName=industryInfo.getValue();
			popup.inputView.setInputText(companyName);

			// 自动选中产业类别
			if(popup.industryView!=null){
				popup.updateIndustryText(industryInfo);
			}

			// 关闭弹窗
			if(popup!=null && popup.isShowing()){
				popup.dismiss();
			}

			// 窗口获得焦点
			popup.focusReturnView.setFocusableInTouchMode(true);
			popup.focusReturnView.requestFocus();
		}
	}
}
