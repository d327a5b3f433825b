/*
 * Receives keyword search responses for StartNewChatActivity and writes the results straight into
 * its fields. A failure stores the result code and the limit texts that the activity's dialog
 * reads. A success appends a new page of users after the local matches, redisplays them and
 * restores the scroll position. Both paths end in showSearchResult, which acts on the stored
 * result code.
 */
package com.pellezo.mobile.activity.message;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.SearchResponse;
import com.pellezo.mobile.util.ToastUtil;

import java.util.List;

final class SearchResponseHandler extends JsonHandler<SearchResponse> {

    final StartNewChatActivity host;

    SearchResponseHandler(StartNewChatActivity activity, Activity dialogActivity, boolean flag) {
        super(dialogActivity, true);
        host = activity;
    }

    @Override
    public final void onModelFailure(SearchResponse searchResponse) {
        // Code 1000 only adds a toast; the fields below are still set and showSearchResult still
        // runs.
        if (1000 == searchResponse.getResultCode()) {
            ToastUtil.showMessageRes(JwApplication.getAppContext(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
        }
        host.resultCode = searchResponse.getResultCode();
        host.limitTitle = searchResponse.epayLevelName;
        host.limitDetail = searchResponse.maxCount;
        StartNewChatActivity.showSearchResult(host);
    }

    @Override
    public final void onModelSuccess(SearchResponse searchResponse) {
        List<BaseUser> users = searchResponse.getUsers();
        host.resultCode = searchResponse.getResultCode();
        int current = searchResponse.getCurrent();
        // Only a page newer than the last applied one is taken, so a repeated or older page is
        // ignored entirely, including the showSearchResult call. With pageIndex 1, a response with
        // current 2 and total 3 sets pageIndex 2 and pageCount 3.
        if (current > host.pageIndex) {
            host.pageIndex = current;
            host.pageCount = searchResponse.getTotal();
            if (host.displayedUsers != null && host.searchResults != null) {
                if (users != null && users.size() > 0) {
                    for (BaseUser user : users) {
                        // Users with follow type 1 or 3 are skipped; the rest are appended after
                        // the local matches already in searchResults.
                        if (user.getFollowType() != 1 && user.getFollowType() != 3) {
                            host.searchResults.add(user);
                        }
                    }

                    host.displayedUsers.clear();
                    host.displayedUsers.addAll(host.searchResults);
                    // Setting the adapter again rebuilds the list, so the position and offset
                    // saved in onScrollStateChanged are reapplied to keep the user's place.
                    host.contactList.setAdapter(host.contactAdapter);
                    host.contactList.setSelectionFromTop(host.savedPosition, host.savedOffset);
                    // This runs after pageIndex and pageCount were updated above, so the footer is
                    // removed as soon as the last page is in.
                    if (!host.hasMorePages()) {
                        if (host.contactList.getFooterViewsCount() > 0) {
                            host.contactList.removeFooterView(host.footerView);
                        }
                    }
                }
            }
            StartNewChatActivity.showSearchResult(host);
        }
    }
}
