/*
 * Dispatches message codes posted to CopyToMyFollowActivity's handler, which updates the
 * activity's list views or restarts a load. Code 257 shows the loading dialog. Code 258 hides it
 * and then falls into the 259 path, which copies tempUsers into filteredUsers and refreshes the
 * adapter. Code 260 refreshes without copying and hides the letter index. Code 261 reloads the
 * follow list, and 769 reruns contactLoader. Any other code is ignored.
 */
package com.pellezo.mobile.activity.feed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pellezo.mobile.model.entity.BaseUser;

final class CopyToMyFollowHandler extends Handler {

    final CopyToMyFollowActivity activity;

    CopyToMyFollowHandler(CopyToMyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 257:
                activity.loadingDialog.show();
                break;
            case 258:
                activity.loadingDialog.dismiss();
                // falls through to show the loaded users
            case 259:
            	// Clearing first makes filteredUsers an exact copy of tempUsers, so a repeated 259
            	// does not duplicate entries.
            	activity.filteredUsers.clear();
            	for (BaseUser user : activity.tempUsers) {
            		activity.filteredUsers.add(user);
				}
            	
                activity.letterListView.setVisibility(View.VISIBLE);
                activity.contactAdapter.notifyDataSetChanged();

                // The empty layout and listRoot are toggled as a pair, so exactly one is visible.
                // The choice depends on the adapter count after the notify above.
                if (activity.contactAdapter.getCount() > 0) {
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.listRoot.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.listRoot.setVisibility(View.GONE);
                }
                // The footer is removed only on the 258 and 259 path. The 260 path leaves it in
                // place.
                activity.contactList.removeFooterView(activity.footerView);
                break;
            case 260:
                // Unlike 259, this path does not rebuild filteredUsers, so the adapter shows
                // whatever that list already holds.
                activity.letterListView.setVisibility(View.GONE);
                activity.loadingDialog.dismiss();
                activity.contactAdapter.notifyDataSetChanged();

                if (activity.contactAdapter.getCount() > 0) {
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.listRoot.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.listRoot.setVisibility(View.GONE);
                }
                break;
            case 261:
                // Any exception from loadFollowList is printed and swallowed, so a failed reload
                // does not escape handleMessage.
                try {
                    activity.loadFollowList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 769:
                // The isRunning check keeps a second run from starting while one is active.
                // Progress display is turned off before each run.
                if (!activity.contactLoader.isRunning()) {
                    activity.contactLoader.setShowProgress(false);
                    activity.contactLoader.run();
                }
                break;
        }
    }
}
