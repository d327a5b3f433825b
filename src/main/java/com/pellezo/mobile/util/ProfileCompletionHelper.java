/*
 * Decides whether a user must still complete their profile and routes them to the matching screen.
 * checkCompletion answers from the stored "iscomplete" flag, from a server query through
 * CompletionCheckCallback, or from state already held. needsCompletion may show a dialog whose
 * confirm button runs CompleteRetryListener and then CompleteRetryCallback, which open the claim
 * page through openClaimPage. The static methods keep the claimed cards and user info in the
 * application store, keyed per user.
 */
package com.pellezo.mobile.util;

import android.app.Activity;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.cache.UrlBuilder;
import com.pellezo.mobile.activity.profile.CheckAndCompleteActivity;
import com.pellezo.mobile.activity.profile.ClaimCardActivity;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.view.AlertDialogBuilder;

import java.util.ArrayList;

public final class ProfileCompletionHelper {

	Activity activity;
	String userId;
	/**
	 * -1 means this instance has no server result yet; the callbacks replace it with the fetched
	 * result, where 0 means incomplete.
	 */
	int completeStatus = -1;
	ProfileCompletionCallback listener;
	boolean promptIfIncomplete;
	private int messageRes, confirmRes, cancelRes;

	public ProfileCompletionHelper(Activity activity, String userId, boolean promptIfIncomplete, ProfileCompletionCallback callback) {
		this.activity = activity;
		this.userId = userId;
		this.promptIfIncomplete = promptIfIncomplete;
		listener = callback;

		// Without a prompt, the dialog text ids stay 0 until setTextResIds is called.
		if (promptIfIncomplete) {
			setTextResIds(R.string.complete_personal_data_now, R.string.complete_now, R.string.cancel);
		}
	}

	public ProfileCompletionHelper setTextResIds(int messageRes, int confirmRes, int cancelRes) {
		this.messageRes = messageRes;
		this.confirmRes = confirmRes;
		this.cancelRes = cancelRes;
		return this;
	}

	public void checkCompletion(boolean isNeedNotify, boolean isNeedDialog) {
		// A stored 1 ends the check at once with onBlocked and sends no request.
		if (PreferenceUtil.getInt(userId, "iscomplete", 0) == 1) {
			if (listener != null) {
				listener.onBlocked();
			}
		} else {
			if (isNeedNotify) {
				// The handler gets the activity only when isNeedDialog is set.
				ProfileApi.isProfileComplete(userId, new CompletionCheckCallback(this, isNeedDialog ? activity : null, true));
			} else {
				if (needsCompletion(userId, promptIfIncomplete)) {
					if (listener != null) {
						listener.onAllowed();
					}
				} else {
					if (listener != null) {
						listener.onBlocked();
					}
				}
			}
		}
	}

	/**
	 * Example: status -1 with a stored flag of 0 returns true and, if showDialog is set, shows the
	 * dialog. A stored 1 returns false, and a fetched 1 returns false whatever is stored.
	 */
	boolean needsCompletion(String userId, boolean showDialog) {
		if (completeStatus == 0) {
			if (showDialog) {
				showCompleteDialog();
			}
			return true;
		} else if (completeStatus == -1
				&& PreferenceUtil.getInt(userId, "iscomplete", 0) == 0) {
			if (showDialog) {
				showCompleteDialog();
			}
			return true;
		} else {
			return false;
		}
	}

	public static void openClaimPage(Activity activity, String userId) {
		if (activity == null) return;
		// The cached list is keyed by the given userId, so it is found only if saveClaimedData
		// stored it under the same id, which it takes from the "userID" preference.
		ArrayList<User> claimedCards = JwApplication.getInstance().getStore()
         .get(UrlBuilder.build("cards_claimed", userId), new ArrayList<User>().getClass());

		// With no cached claimed cards the user goes to CheckAndCompleteActivity; otherwise
		// ClaimCardActivity gets the list. Both receive the cached user info.
		if (claimedCards == null || claimedCards.isEmpty()) {
			CheckAndCompleteActivity.launch(activity,
					JwApplication.getInstance().getStore().get(UrlBuilder.build("userinfo_claimed", userId), new User().getClass()));
		} else {
			ClaimCardActivity.launch(activity, claimedCards,
					JwApplication.getInstance().getStore().get(UrlBuilder.build("userinfo_claimed", userId), new User().getClass()));
		}
	}

	public static void saveClaimedData(UserCardsResponse response) {
		if (response != null) {
			ArrayList<User> matchedCards = response.getVerifiedCards();
			ArrayList<User> allMergeCards = response.getCards();
			// An empty or missing list leaves any earlier stored entry in place.
			if (matchedCards != null && !matchedCards.isEmpty()) {
				JwApplication.getInstance().getStore().put(UrlBuilder.build("cards_claimed", PreferenceUtil.getString("userID", "")),
						matchedCards);
			}
			if (allMergeCards != null && !allMergeCards.isEmpty()) {
				JwApplication.getInstance().getStore().put(UrlBuilder.build("userinfo_claimed", PreferenceUtil.getString("userID", "")),
						allMergeCards.get(0));
			}
		}
	}

	private void showCompleteDialog() {
		// Nothing is shown for a missing or finishing activity, though needsCompletion still
		// returns true.
		if (activity != null && !activity.isFinishing()) {
			new AlertDialogBuilder(activity)
					.setMessage(messageRes)
					.setPositiveButton(confirmRes,
							new CompleteRetryListener(this))
					.setNegativeButton(cancelRes, null)
					.show();
		}
	}

	public static void clearClaimedData() {
		JwApplication.getInstance().getStore().remove(UrlBuilder.build("cards_claimed", PreferenceUtil.getString("userID", "")));
		JwApplication.getInstance().getStore().delete(UrlBuilder.build("cards_claimed", PreferenceUtil.getString("userID", "")));
		JwApplication.getInstance().getStore().remove(UrlBuilder.build("userinfo_claimed", PreferenceUtil.getString("userID", "")));
		JwApplication.getInstance().getStore().delete(UrlBuilder.build("userinfo_claimed", PreferenceUtil.getString("userID", "")));
	}
}
