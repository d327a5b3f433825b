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
	public View getHeaderView(View view, ViewGroup viewgroup)
	{
		return null;
	}

	@Override
	public final void registerObserver(DataSetObserver datasetobserver)
	{
		// The list is created on the first registration. Registering the same observer twice
		// stores it twice, and each unregister removes one copy.
		if (observers == null)
		{
			observers = new LinkedList<>();
		}
		observers.add(datasetobserver);
	}

	@Override
	public final void unregisterObserver(DataSetObserver datasetobserver)
	{
		// Unregistering before any registration does nothing.
		if (observers != null)
		{
			observers.remove(datasetobserver);
		}
	}

	private List<DataSetObserver> observers;
}
