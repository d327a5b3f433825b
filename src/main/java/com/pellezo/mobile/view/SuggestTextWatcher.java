/*
 * Starts suggestion queries as the company text changes, gated by a 300 ms gap since the previous
 * change, queryAllowed, input focus and itemSelected; blank text dismisses the popup.
 */
package com.pellezo.mobile.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class SuggestTextWatcher implements TextWatcher{
	final CompanySuggestPopup popup;

	SuggestTextWatcher(final CompanySuggestPopup companySuggestPopup){
		popup=companySuggestPopup;
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public final void afterTextChanged(Editable s) {
		String keyWords=s.toString().trim();

		if(TextUtils.isEmpty(keyWords)){
			popup.inputView.hideLoading(); // 取消查询状态
			if(popup!=null){
				popup.dismiss();
			}
		}
		
		//当超过300毫秒之后才能继续搜索-用时间戳来做间隔控制
		if(System.currentTimeMillis() - popup.lastTextChangeTime > 300 
				&& !TextUtils.isEmpty(keyWords) && popup.queryAllowed && popup.inputView.hasFocus() && !popup.itemSelected){
			popup.queryAllowed = false; // 防止重复查询
			popup.querySuggest(s.toString());
		}
		popup.itemSelected=false;//只针对以上事件起作用
		popup.lastTextChangeTime = System.currentTimeMillis();//记录时间
	}
}
