/*
 * Handles the server reply to a mobile-number change confirmed with a verification code. A failure
 * with status 108 shows the localized wrong-code hint, and any other failure shows the server
 * message. On success it records the entered code and tells the user, then closes the host
 * activity with RESULT_OK and the new number.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

final class ChangeMobileCallback extends JsonHandler<UserCardsResponse> {
    final MobileChangeVerifyCodeFragment fragment;

    ChangeMobileCallback(
            MobileChangeVerifyCodeFragment fragment,
            Fragment parentFragment, boolean cancelable) {
        // The base handler always receives true here, whatever the cancelable argument holds.
        super(parentFragment, true);
        this.fragment = fragment;
    }

    @Override
    public void onModelFailure(UserCardsResponse userCardsResponse) {
        if (userCardsResponse.getStatus() == 108) {
            ToastUtil.showMessageWithDuration(
                    JwApplication.getInstance(),
                    fragment.getResources().getString(
                            R.string.input_identifyingCode_error_hint),
                    Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showMessageWithDuration(
                    JwApplication.getInstance(),
                    userCardsResponse.getMessage(),
                    Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onModelSuccess(
            UserCardsResponse baseResponse) {
        // The code is stored before the attachment check, so it is kept even when the fragment has
        // already left its activity.
        LoginHelper
                .setVerifycodeKey(fragment.inputCode);
        if (fragment.getActivity() != null) {
            ToastUtil.showMessageRes(
                    fragment.getActivity(),
                    R.string.tip_account_change_mbile_success,
                    Toast.LENGTH_LONG);
            Intent data = new Intent();
            // The same number goes under both keys, so a caller reading either "new_name" or
            // "mobile" gets it.
            data.putExtra("new_name",
                    fragment.mobileNumber);
            data.putExtra("mobile",
                    fragment.mobileNumber);
            fragment.getActivity().setResult(
                    Activity.RESULT_OK, data);
            fragment.getActivity().finish();
        }
    }
}
