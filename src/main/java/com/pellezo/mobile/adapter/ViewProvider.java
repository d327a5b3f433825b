/*
 * Declares what a list host needs from its data source: an item count, recyclable item views, one
 * header view and data-set observer registration.
 */
package com.pellezo.mobile.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface ViewProvider {
	int getCount();

	View getView(int pPosition, View pConvertView, ViewGroup pParent);

	View getHeaderView(View pConvertView, ViewGroup pParent);

	void registerObserver(DataSetObserver observer);

	void unregisterObserver(DataSetObserver observer);
}
