/*
 * When the suggestion list stops scrolling, makes the popup non-focusable again and returns focus
 * to the company input with the cursor after its text.
 */
package com.pellezo.mobile.view;

import android.widget.AbsListView;

final class SuggestScrollListener implements AbsListView.OnScrollListener{
	final CompanySuggestPopup popup;

	SuggestScrollListener(final CompanySuggestPopup companySuggestPopup){
		popup=companySuggestPopup;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && popup!=null && popup.isShowing()) { // 当滚动释放手指之后，自动获得焦点
			// Undoes the focusability SuggestTouchListener set on touch, so typing goes back to
			// the input.
			popup.setFocusable(false);
			popup.update();
			popup.inputView.requestFocus();// 获得焦点
			int len = popup.inputView.getInputText().toString().length();
			if (len > 0) {
				popup.inputView.setSelection(len);
			}
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
