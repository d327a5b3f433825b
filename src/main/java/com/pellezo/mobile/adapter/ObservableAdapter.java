/*
 * Base ViewProvider that gives no header view and keeps the registered DataSetObservers in a list.
 * The list is created on the first registration, and unregistering before then does nothing.
 */
package com.pellezo.mobile.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapter
	implements ViewProvider
{

	@Override
	public View getHeaderView(View view, ViewGroup parent)
	{
		return null;
	}

	@Override
	public final void registerObserver(DataSetObserver observer)
	{
		if (observers == null)
		{
			observers = new LinkedList<>();
		}
		// A duplicate observer is added twice, and remove takes out only its first occurrence.
		observers.add(observer);
	}

	@Override
	public final void unregisterObserver(DataSetObserver observer)
	{
		if (observers != null)
		{
			observers.remove(observer);
		}
	}

	private List<DataSetObserver> observers;
}
