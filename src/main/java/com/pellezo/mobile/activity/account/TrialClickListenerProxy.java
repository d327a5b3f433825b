/*
 * Puts view-click, dialog-click, item-click, item-long-click and tab-change listeners behind one
 * gate for trial users. Each callback first asks shouldDispatch. When the RegisterRequestFilter
 * reports blocking, the registration dialog is shown and the wrapped listener is skipped.
 * Otherwise the call is forwarded with its original arguments.
 */
package com.pellezo.mobile.activity.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

/**
 * 试用模式下的点击监听器代理。如果用户点击的区域是只对于注册用户开放的，则弹出注册提示。
 */
public class TrialClickListenerProxy implements DialogInterface.OnClickListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TabHost.OnTabChangeListener {

	private RegisterRequestFilter filter;

	private View.OnClickListener clickListener;
	private DialogInterface.OnClickListener dialogClickListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemLongClickListener itemLongClickListener;
	private TabHost.OnTabChangeListener tabChangeListener;

	@Override
	public void onClick(View v) {
		if (shouldDispatch(clickListener, null)) {
			clickListener.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (shouldDispatch(itemClickListener, null)) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (shouldDispatch(dialogClickListener, null)) {
			dialogClickListener.onClick(dialog, which);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// When blocked, && stops before the wrapped listener and false is returned, so the long
		// click is not consumed.
		return shouldDispatch(itemLongClickListener, null) && itemLongClickListener.onItemLongClick(parent, view, position, id);
	}

	/**
	 * 在调用真正监听器之前，判断其是否需要被代理调用。
	 */
	private boolean shouldDispatch(Object obj, String tag) {
		// Both arguments are ignored and only the filter decides; a null filter lets every call
		// through.
		if (filter != null && filter.isBlocking()) {
			filter.showRegisterDialog();
			return false;
		}
		return true;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (shouldDispatch(tabChangeListener, tabId)) {
			tabChangeListener.onTabChanged(tabId);
		}
	}
}
