/*
 * Handles a combined people-and-company search reply for the friends fragment. searchType decides
 * which side's status and paging counters a reply updates: 1 updates company only, 2 people only,
 * and 0 both; any other value updates no counters. Users from both sides are always appended to
 * peopleList and companyList, but the adapter receives only the side chosen by showingPeople. Both
 * count labels are refreshed from the stored counters, and initModelClass forces a label to 0
 * whenever its list is still empty.
 */
package com.pellezo.mobile.activity.friends;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.PeopleCompanyResponse;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;

import java.util.List;

final class SearchResultCallback extends JsonHandler<PeopleCompanyResponse> {

	final FriendsFragment fragment;
	 /**
	  * Fixed for the life of this callback. Only 0, 1 and 2 change fragment state in the methods
	  * below.
	  */
	 final int searchType;
	SearchResultCallback(FriendsFragment fragment,int searchType) {
		super();
		this.fragment = fragment;
		 this.searchType=searchType ;
	}

	@Override
	public void onStart() {

		// Hides the empty and error views, then swaps any old footer for the loading footer.
		fragment. networkErrorView.setVisibility(View.GONE);
		fragment. emptyView.setVisibility(View.GONE);
		 fragment. adapter.removeFooter();
		 fragment. adapter.notifyDataSetChanged();
		 fragment. adapter.showLoadingFooter();
	}

	@Override
	public void onRequestFailed(Throwable throwable, String err) {

		super.onRequestFailed(throwable, err);
		 fragment. adapter.hideLoadingFooter();


		 // A failed request marks the searched side or sides with -1. With type 0, both
		 // companyStatus and peopleStatus become -1.
		 if (searchType == 1) {
			 fragment. companyStatus = -1;
		} else if (searchType == 2) {
			 fragment. peopleStatus = -1;
		} else if (searchType == 0) {
			 fragment. companyStatus = -1;
			 fragment. peopleStatus = -1;
		}
		initModelClass();

	}

	@Override
	public void onModelSuccess(PeopleCompanyResponse peopleCompanyResponse) {

		 fragment. adapter.hideLoadingFooter();

		// With type 1, the people counters keep the values from the last people search.
		if (searchType == 1) {
			 fragment. companyStatus = peopleCompanyResponse.getStatus();
			 fragment. companyCurrent = peopleCompanyResponse.getCompanyCurrent();
			 fragment. companyCount = peopleCompanyResponse.getCompanyCount();
			 fragment. companyTotal = peopleCompanyResponse.getCompanyTotal();

		} else if (searchType == 2) {
			 fragment. peopleStatus = peopleCompanyResponse.getStatus();

			 fragment. peopleCurrent = peopleCompanyResponse.getPeopleCurrent();
			 fragment. peopleCount = peopleCompanyResponse.getPeopleCount();
			 fragment. peopleTotal = peopleCompanyResponse.getPeopleTotal();

		} else if (searchType == 0) {
			 // In a combined search the single reply status is written to both sides.
			 fragment. peopleStatus = peopleCompanyResponse.getStatus();
			 fragment. companyStatus = peopleCompanyResponse.getStatus();
			 fragment. peopleCurrent = peopleCompanyResponse.getPeopleCurrent();
			 fragment. peopleCount = peopleCompanyResponse.getPeopleCount();
			 fragment. peopleTotal = peopleCompanyResponse.getPeopleTotal();

			 fragment. companyCurrent = peopleCompanyResponse.getCompanyCurrent();
			 fragment. companyCount = peopleCompanyResponse.getCompanyCount();
			 fragment. companyTotal = peopleCompanyResponse.getCompanyTotal();
		}

		// Both lists are read regardless of searchType, so a type 1 reply that also carries people
		// users still extends peopleList.
		List<BaseUser> peopleUsers = peopleCompanyResponse.getPeopleUsers();
		List<BaseUser> companyUsers = peopleCompanyResponse.getCompanyUsers();
		 // Labels come from the stored counters. With type 1, the people label therefore repeats
		 // the last known people count.
		 fragment. peopleCountView.setText( fragment.getString(R.string.search_result_people, fragment.changeCount( fragment. peopleCount)));
		 fragment. companyCountView.setText( fragment.getString(R.string.search_result_company, fragment.changeCount( fragment. companyCount)));

		if (peopleUsers != null && peopleUsers.size() > 0) {
			 fragment. peopleList.addAll(peopleUsers);
			// Both lists grow, but only the visible side reaches the adapter. For example, type 0
			// with 3 people and 2 companies while showingPeople is true adds 3 adapter rows, and
			// companyList still gains 2.
			if ( fragment. showingPeople) {
				 fragment. adapter.addUsers(peopleUsers);
			}
		}
		if (companyUsers != null && companyUsers.size() > 0) {
			 fragment. companyList.addAll(companyUsers);
			if (!fragment. showingPeople) {
				 fragment. adapter.addUsers(companyUsers);
			}
		}

		initModelClass();
	}

	@Override
	public void onRequestFinished() {
		super.onRequestFinished();
	}

	@Override
	public void onModelFailure(PeopleCompanyResponse peopleCompanyResponse) {

		 fragment. adapter.hideLoadingFooter();
		if (searchType == 1) {
			 fragment. companyStatus = peopleCompanyResponse.getStatus();
			// Statuses 10 and 1000 zero only the searched side's count; other statuses keep it.
			if ( fragment. companyStatus == 10|| fragment. companyStatus == 1000) {
				 fragment. companyCount = 0;
			}

		} else if (searchType == 2) {
			 fragment. peopleStatus = peopleCompanyResponse.getStatus();
			if ( fragment. peopleStatus == 10|| fragment. peopleStatus == 1000) {
				 fragment. peopleCount = 0;
			}
		} else if (searchType == 0) {
			 fragment. companyStatus = peopleCompanyResponse.getStatus();

			 fragment. peopleStatus = peopleCompanyResponse.getStatus();

			// Type 0 checks companyStatus alone. It equals peopleStatus here since both come from
			// the same reply, and both counts are zeroed.
			if ( fragment. companyStatus == 10|| fragment. companyStatus == 1000) {
				 fragment. companyCount = 0;
				 fragment. peopleCount = 0;
			}

		}

		// The message handling keys on the reply status alone, whatever the searchType. 10 stores
		// the message silently. 5 fills the level name, maximum and message, then opens tip dialog
		// 1002. 1000 toasts the not-allowed text.
		if (peopleCompanyResponse.getStatus() == 10) {
			fragment. tipMessage = peopleCompanyResponse.getMessage();
		} else if (peopleCompanyResponse.getStatus() == 5) {
			fragment. epayLevelName = peopleCompanyResponse.epayLevelName;
			fragment. maxCount = peopleCompanyResponse.maxCount;
			fragment. tipMessage = peopleCompanyResponse.getMessage();
			/** 显示提示信息 */
			fragment. showTipDialog( 1002, null);
		}else if (1000 == peopleCompanyResponse.getStatus()) {
			fragment. tipMessage =fragment. getString(R.string.tip_not_allowed);
			ToastUtil.showMessageWithDuration(fragment.getActivity(), fragment. tipMessage, Toast.LENGTH_SHORT);
		}


		initModelClass();
	}

	/**
	 * 回调后统一处理类
	 */
	private void initModelClass() {

		// Shared ending for every reply: footer swap when all pages are loaded, redraw, label
		// correction, then the empty or error view.
		if (fragment. isAllLoaded()) {
			 fragment. adapter.removeFooter();
			 fragment. adapter.showLoadedAllFooter();
		}
		 fragment. adapter.notifyDataSetChanged();
		// An empty list forces its label to 0 even if the counter disagrees. For example,
		// peopleCount 12 with an empty peopleList still shows 0.
		if (fragment. peopleList.isEmpty()) {
			 fragment. peopleCountView.setText( fragment.getString(R.string.search_result_people, 0));
		}
		if (fragment. companyList.isEmpty()) {
			 fragment. companyCountView.setText( fragment.getString(R.string.search_result_company, 0));
		}
		// Checks the adapter, meaning only the visible side. A search with companies but no
		// visible people still shows the empty view.
		if (fragment. adapter.isEmpty()) {
			if (NetworkUtil.isNetworkAvailable( fragment.getActivity())) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)  fragment. emptyView
						.getLayoutParams();
				layoutParams.topMargin = DisplayHelper
						.getInstance( fragment.getActivity())
						.dpToPx(80.0F);
				 fragment. emptyView.setLayoutParams(layoutParams);
				 fragment. emptyView.setVisibility(View.VISIBLE);
				 fragment. emptyView.setText(R.string.search_result_empty);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)  fragment. networkErrorView
						.getLayoutParams();
				layoutParams.topMargin = DisplayHelper
						.getInstance( fragment.getActivity())
						.dpToPx(80.0F);
				 fragment. networkErrorView.setLayoutParams(layoutParams);
				 fragment. networkErrorView.setVisibility(View.VISIBLE);
			}
		}
		 // Cleared last so loading stays set until all views are updated.
		 fragment. loading = false;
	}

	@Override
	public void onCancelled() {
		 // Cancellation skips initModelClass, so the flag is cleared here directly.
		 fragment. loading = false;
		super.onCancelled();
	}

}
