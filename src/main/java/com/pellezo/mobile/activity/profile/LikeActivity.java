/*
 * Lists the users who liked or disliked something, filling hooks of BaseVisitLikeActivity.
 * initViews reads the targetId and action extras to choose the target user, the title and the
 * request type. loadInitialData and loadPage then call getUnlikeDetails for action 2 and
 * getLikeDetails otherwise, asking for 20 entries per page.
 */
package com.pellezo.mobile.activity.profile;

import android.text.TextUtils;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.SocialApi;
import com.pellezo.mobile.util.StringUtil;

/**
 * 赞过/踩过的人列表<br>
 */
public class LikeActivity extends BaseVisitLikeActivity {

    String actionType = "3";
    String targetUserId; // whose praises are listed
    int action; // 判断是赞过的人还是踩过的人 1 是赞过的人；2是踩过的人

    @Override
    protected final void initViews() {
        // targetUserId is replaced only by a non-empty extra. Otherwise it stays the signed-in
        // user's id.
        targetUserId = currentUserId;
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("targetId"))) {
            targetUserId = getIntent().getStringExtra("targetId");
        }

        // A missing extra gives 3, the default case.
        action = getIntent().getIntExtra("action", 3); // 默认值是3
        // Example: action 1 or 2 sends "1"; action 3 or any other value sends "3".
        actionType = (action == 1 || action == 2) ? "1" : "3";

        if (action == 1) {
            titleView.setText("赞该动态的人");
        } else if (action == 2) {
            titleView.setText("踩该动态的人");
        } else {
            // For the default action, the title is built from the "name" extra, or from the "me"
            // string when that extra is empty.
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                String name = getIntent().getStringExtra("name");
                titleView.setText(StringUtil.buildNameLabel(getApplicationContext(), name,
                        getString(R.string.praises_gotten)));
            } else {
                titleView.setText(getString(R.string.me) + getString(R.string.praises_gotten));
            }
        }

    }
    
    @Override
    public final void onDataEmpty() {
        
    }

    @Override
    protected final void loadInitialData() {
        try {
            listView.setVisibility(View.VISIBLE);
            // The first page sends "" as the page argument and uses LikeListCallback, while
            // loadPage sends the page index as a string with LikeLoadMoreCallback.
            LikeListCallback requestCallback = new LikeListCallback(this, this, true);
            
            if (action == 2) {
                SocialApi.getUnlikeDetails(currentUserId, targetUserId, actionType, "", "20", requestCallback);
            } else {
                SocialApi.getLikeDetails(currentUserId, targetUserId, actionType, "", "20", requestCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void loadPage(int pageIndex) {
        try {
            LikeLoadMoreCallback requestCallback = new LikeLoadMoreCallback(this);
            
            if (action == 2) {
                SocialApi.getUnlikeDetails(currentUserId, targetUserId, actionType, pageIndex + "", "20",
                        requestCallback);
            } else {
                SocialApi.getLikeDetails(currentUserId, targetUserId, actionType, pageIndex + "", "20",
                        requestCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
