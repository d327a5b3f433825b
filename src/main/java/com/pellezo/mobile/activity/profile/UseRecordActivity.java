/*
 * Shows the user's pay records in a pull-to-refresh list. readIntentData sets the layout, binds
 * the empty views, timeline, list and back button. The first load requests page "1" with
 * UseRecordCallback, and loadPage requests later pages with UseRecordLoadMoreCallback, both
 * sending "20" alongside the page. Refresh does nothing.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.view.PullToRefreshListView;

public class UseRecordActivity extends BaseCommonListActivity {

	RelativeLayout emptyLayout;
	TextView emptyText;
	ImageView verticalTimeLine;
	
	@Override
	protected final void loadInitialData() {
		// An exception thrown while starting the request is only printed, so the list stays as it
		// was.
		try {
			UserApi.getPayRecords(currentUserId, "1", "20",
					new UseRecordCallback(this, this, true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onRefresh() {

	}

	@Override
	protected final void loadPage(int pageNum) {
		try {
			UserApi.getPayRecords(currentUserId, "" + pageNum, "20",
					new UseRecordLoadMoreCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void readIntentData() {
		setContentView(R.layout.use_record);
		verticalTimeLine = (ImageView) findViewById(R.id.vertical_timeLine);
		emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
		emptyText = (TextView) findViewById(R.id.tv);
		// The inherited listView field is assigned here, before initViews and initAdapter run.
		listView = (PullToRefreshListView) findViewById(R.id.lv);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected final void initViews() {

	}

	@Override
	protected final void initAdapter() {
		// The adapter is built over the inherited users list.
		adapter = new UseRecordAdapter(this, this, users);
	}
}
