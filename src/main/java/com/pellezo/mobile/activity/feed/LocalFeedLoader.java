package com.pellezo.mobile.activity.feed;

import android.content.Context;

import com.pellezo.mobile.AsyncLoader;
import com.pellezo.mobile.db.TopicNewsDao;

/**
 * 从本地数据库加载Feed
 *
 */
final class LocalFeedLoader extends AsyncLoader {
    final CompanyTopicNewsLoaderCallbacks host;

    LocalFeedLoader(CompanyTopicNewsLoaderCallbacks host, Context context) {
        super(context);
        this.host = host;
    }


    /**
     * Reads only from TopicNewsDao, using the host activity's user id and its topic id. Nothing
     * is fetched from the server.
     */
    @Override
    public final Object loadInBackground() {
        return TopicNewsDao.queryFeeds(host.activity.getApplicationContext(), host.activity.getCurrentUserId(), host.activity.topicId);
    }

}
