/*
 * Focus handler for the company input: losing focus hides the loading and clear indicators and
 * dismisses the suggestion popup; gaining focus shows the clearer only for non-blank text.
 */
package com.pellezo.mobile.view;

import android.text.TextUtils;
import android.view.View;

final class SuggestFocusListener implements View.OnFocusChangeListener{
	final CompanySuggestPopup popup;

	SuggestFocusListener(final CompanySuggestPopup companySuggestPopup){
		popup=companySuggestPopup;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			popup.inputView.hideLoading(); // 取消查询状态
			popup.inputView.hideClearer();
			if(popup!=null){
				popup.dismiss();
			}
		} else {
			boolean isEmpty = TextUtils.isEmpty(popup.inputView.getEditText().getText().toString().trim());
			if (isEmpty) {
				popup.inputView.hideClearer();
			} else {
				popup.inputView.showClearer();
			}
		}
	}
}
