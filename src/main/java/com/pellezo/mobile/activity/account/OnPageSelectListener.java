/*
 * Callback pair that tells a page it gained or lost selection.
 */
package com.pellezo.mobile.activity.account;

public interface OnPageSelectListener {
	public void onSelected(int position);
	public void onUnselected(int position);
}
