/*
 * Shows the current user's connections from the local social store, newest first, and opens a
 * profile when one is tapped. onCreate fills one list and gives that same list to
 * ConnectionsAdapter, so edits to its entries appear after notifyDataSetChanged. onItemClick keeps
 * the tapped entry in selectedConnection and starts ProfileActivity with request code 0.
 * onActivityResult then copies the returned profile extras into both the stored row and that
 * entry. The back button and system back both close the screen with the reverse slide animation.
 */
package com.pellezo.mobile.activity.message;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.adapter.ConnectionsAdapter;
import com.pellezo.mobile.db.SocialDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.ConnectionEntry;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectionsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	Context context;

	ListView listView;

	private View connectionsRoot;

	private String userId;

	private ArrayList<ConnectionEntry> connections;
	private ConnectionsAdapter adapter;
	private ConnectionEntry selectedConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connections);
		context = this;
		// Falls back to "0" when no user id is stored; the value is pasted into the store
		// selections below.
		userId = PreferenceUtil.getString("userID", "0");
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		findViewById(R.id.back).setOnClickListener(this);
		connectionsRoot = findViewById(R.id.connections_root);
		listView = (ListView) findViewById(R.id.connections_list);
		listView.setOnItemClickListener(this);
		connections = new ArrayList<ConnectionEntry>();
		
		// Plain where-clause text, e.g. id 42 gives "userId=42".
		String selection = "userId=" + userId;
		// Fills connections, which is then sorted in place and handed to the adapter, so the
		// adapter and this activity share one list.
		SocialDao.appendFriends(context, null, selection,
                null, connections);
		
		sortConnections(connections);
		adapter = new ConnectionsAdapter(context, connections,
				connectionsRoot, this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * sort the connections
	 * @param connections
	 */
	private void sortConnections(List<ConnectionEntry> connections) {
		try {
			// Any exception from sorting is only printed, so the screen still opens with the
			// loaded entries.
			Collections.sort(connections,
					new DescendingTimeComparator(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		closePage();
	}

	private void closePage() {
		finish();
		// Called after finish so the exit plays the reverse of the entry slide set in onCreate.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			closePage();
			break;
		}
	}

	
	// Launch profile page
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Positions past the list end, such as footer rows, are ignored.
		if (position < connections.size()) {
			ConnectionEntry connection = connections.get(position);
			// Remembered so onActivityResult knows which entry to refresh when the profile screen
			// returns.
			selectedConnection = connection;
			Intent intent = new Intent(context, ProfileActivity.class);

			intent.putExtra("targetId", connection.getTargetId());
			// pre-initialize the user info
			BaseUser selectedUser = new BaseUser();
			selectedUser.setDisplayName(connection.getUserName());
			selectedUser.setTitle(connection.getTitle());
			selectedUser.setCompany(connection.getCompany());
			selectedUser.setDepartment(connection.getDepartment());
			selectedUser.setAvatar(connection.getHeadUrl());
			selectedUser.setFollowType(connection.getFollowType());
			// The cast selects the Parcelable overload of putExtra.
			intent.putExtra("user", (Parcelable) selectedUser);
			
			intent.putExtra("from_connections", true);
			// Request code 0 is the only case onActivityResult handles.
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results leave the stored row and the list untouched.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					// Null if no row was tapped in this instance, for example after the activity
					// was recreated.
					if (selectedConnection != null) {
						String company = data.getStringExtra("pic");
						String title = data.getStringExtra("name");
						String rTitle = data.getStringExtra("title");
						String department = data.getStringExtra("company");
						String location = data.getStringExtra("dep");
						// Defaults to -1 when the extra is missing.
						int level = data.getIntExtra("followType", -1);

						// Only the department falls back to ""; the other missing strings are
						// written as null.
						if (location == null) {
							location = "";
						}
						
						// Targets the row of this user whose messageId equals the entry's channel,
						// e.g. "userId=42 and messageId=7".
						String selection = "userId=" + userId
								+ " and messageId="
								+ selectedConnection.getChannel();
						ContentValues values = new ContentValues();
						values.put("headUrl", company);
						values.put("userName", title);
						values.put("title", rTitle);
						values.put("company", department);
						values.put("department", location);
						values.put("followType", level);
						// Persists first, then the same values are mirrored into the in-memory
						// entry so the list matches without reloading.
						SocialDao.updateFollow(context, values, selection, null);
						// update the local entity
						selectedConnection.setHeadUrl(company);
						selectedConnection.setUserName(title);
						selectedConnection.setDepartment(location);
						selectedConnection.setTitle(rTitle);
						selectedConnection.setCompany(department);
						selectedConnection.setFollowType(level);
						// update listView
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

}
