/*
 * Sends a tap on a connection row to the static ConnectionsAdapter.onUserClick, together with the
 * adapter, the entry, the adapter's context and the tapped view.
 */
package com.pellezo.mobile.adapter;

import android.view.View;

import com.pellezo.mobile.model.entity.ConnectionEntry;

class ConnectionClickListener
	implements android.view.View.OnClickListener
{

	public void onClick(View view)
	{
		ConnectionsAdapter.onUserClick(adapter, user, adapter.context, view);
	}

	final ConnectionEntry user;
	final ConnectionsAdapter adapter;

	ConnectionClickListener(ConnectionsAdapter adapter, ConnectionEntry user)
	{
		this.adapter = adapter;
		this.user = user;
	}
}
