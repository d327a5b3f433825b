/*
 * Shows a list of recommended users, fetched through RecommendFollowLoader under the support
 * LoaderManager. The list is filled only when the loader delivers a non-null response whose status
 * is 0. The back button and the back key both close the screen with a reverse slide.
 */
package com.pellezo.mobile.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.adapter.RecommendAdapter;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.RecommendUserListResponse;

import java.util.List;

public class RecommendFollowActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<RecommendUserListResponse>, View.OnClickListener, AdapterView.OnItemClickListener {
    Context activity;

    ListView recommendList;
    
    boolean loaded;

    private List<BaseUser> users;

    RecommendUserListResponse recommendData;
    
    private RecommendAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_follow);
        activity = this;
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        
        findViewById(R.id.back).setOnClickListener(this);
        recommendList = (ListView)findViewById(R.id.recommend_list);
        recommendList.setOnItemClickListener(this);
        
        // initLoader reuses an existing loader with id 3301 if one is alive, for example after a
        // configuration change, instead of starting a new load.
        getSupportLoaderManager().initLoader(3301, null, this);
        
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    private void finishWithAnimation(){
        this.finish();
        // Placed right after finish() so the exit uses the left-to-right slide rather than the
        // default.
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finishWithAnimation();
                break;

            default:
                break;
        }
    }
	
    @Override
	public Loader<RecommendUserListResponse> onCreateLoader(int id, Bundle args) {
		// The loader receives the activity twice: once as its loader context and once through the
		// activity field.
		return new RecommendFollowLoader(this, activity);
	}
	
	@Override
	public void onLoadFinished(Loader<RecommendUserListResponse> loader,
			RecommendUserListResponse data) {
		// A null response or a nonzero status leaves the list empty and loaded false.
		if (data != null) {
			if (data.getStatus() == 0) {
				loaded = true;
				recommendData = data;
				users = recommendData.getUsers();
				// A new adapter is built for each successful load, replacing any earlier one.
				adapter = new RecommendAdapter(activity, users);
				recommendList.setAdapter(adapter);
			}
		}
	}
	
	@Override
	public void onLoaderReset(Loader<RecommendUserListResponse> loader) {
	}
}
