/*
 * Handles the reply to one suggestion query. The handlers hide the loading indicator and set
 * queryAllowed back to true, reopening the gate SuggestTextWatcher closed; both failure paths also
 * clear the suggestions and dismiss the popup. A successful reply replaces owner.suggestions and
 * shows the list only while it still fits what is being typed.
 */
package com.pellezo.mobile.view;

import android.text.TextUtils;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CompanySuggestResponse;

final class SuggestRequestCallback extends JsonHandler<CompanySuggestResponse>{
	final CompanySuggestPopup owner;
	final String keyword;


	SuggestRequestCallback(final CompanySuggestPopup companySuggestPopup,String kw){
		super();
		owner=companySuggestPopup;
		keyword=kw;
	}

	@Override
	public final void onModelFailure(CompanySuggestResponse response) {
		try {
			owner.inputView.hideLoading(); // 取消查询状态
			owner.queryAllowed = true; // 再次允许查询
			if (owner.suggestions != null) {
				owner.suggestions.clear();
			}
			if(owner!=null){
				owner.dismiss();
			}
			super.onModelFailure(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onModelSuccess(CompanySuggestResponse response) {
		try {
			owner.suggestions = response.getItems();
			if (owner.suggestions != null) {
				// 先做校验,防抖动
				if(keyword!=null && (keyword.startsWith(owner.inputView.getInputText())||owner.inputView.getInputText().startsWith(keyword)) && owner.inputView.hasFocus()){
					int size = owner.suggestions.size();
					// An empty result, or an input emptied meanwhile, dismisses the popup instead.
					if (size > 0 && !TextUtils.isEmpty(owner.inputView.getInputText().toString())) {
						owner.showSuggestList(size);
						de.greenrobot.event.EventBus.getDefault().post("scrollToTop");
						// An already showing popup is not shown again; its list was just rebound
						// by showSuggestList.
						if(owner!=null && !owner.isShowing()){
							owner.showAsDropDown(owner.anchor, owner.screenUtil.dpToPx(owner.popupOffset),
									2);
						}
					} else {// 关闭popup
						if(owner!=null){
							owner.dismiss();
						}
					}
				}
			} else {
				owner.dismiss();
			}
			if(owner!=null){
				owner.focusEditText.requestFocus(); // 让EditText获得焦点
				// A non-focusable popup leaves typed input with the window beneath; update()
				// applies this to a showing popup.
				owner.setFocusable(false);
				owner.update();
			}
			owner.inputView.hideLoading(); // 取消查询状态
			owner.queryAllowed = true; // 再次允许查询
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onRequestFailed(Throwable error, String content) { // 失败执行的操作
		try {
			owner.inputView.hideLoading(); // 取消查询状态
			owner.queryAllowed = true; // 再次允许查询
			if (owner.suggestions != null) {
				owner.suggestions.clear();
			}
			if(owner!=null){
				owner.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
