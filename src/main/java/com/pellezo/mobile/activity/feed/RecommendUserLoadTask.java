/*
 * A background task that sets the follow type of every user in RecommendPagerAdapter, then
 * refreshes the pages. It collects the users' ids and asks UserDao for stored records matching
 * them under adapter.userId. A matching stored follow type is copied onto the user. A user with no
 * stored record has their own type converted through FeedTypeUtil.toStatusCode instead.
 */
package com.pellezo.mobile.activity.feed;

import android.os.AsyncTask;

import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.FeedTypeUtil;

import java.util.List;

final class RecommendUserLoadTask extends AsyncTask {

    final RecommendPagerAdapter adapter;

    RecommendUserLoadTask(RecommendPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] ids = new String[adapter.users.length];
        int length = adapter.users.length;
        for (int i = 0; i < length; i++) {
            ids[i] = adapter.users[i].getUserId();
        }

        List<BaseUser> existFollows = UserDao.getUsersByTargets(adapter.inflater.getContext(), adapter.userId, ids);
        // The nested scan compares each user with each stored record and stops at the first match
        // by user id.
        for (BaseUser follow : adapter.users) {
            boolean existed = false;
            for (BaseUser savedFollow : existFollows) {
                if (follow.getUserId().equals(savedFollow.getUserId())) {
                    existed = true;
                    follow.setFollowType(savedFollow.getFollowType());
                    break;
                }
            }
            if (!existed) {
                follow.setFollowType(FeedTypeUtil.toStatusCode(follow.getFollowType()));
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // onPostExecute runs on the main thread, so refreshPages can update views after the
        // background work.
        adapter.refreshPages();
    }
}
