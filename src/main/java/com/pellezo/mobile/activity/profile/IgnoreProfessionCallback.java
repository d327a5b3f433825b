/*
 * Handles the reply to a request to ignore the complete-profession prompt for one profession.
 * Every outcome hides completeProfessionProgress and shows ignoreCompleteProfessionView again. On
 * success it also resets "backToAppCount" to 0, hides completeProfessionLayout and sets
 * completeNotice to "1" on the matching profession row through the content provider. A model
 * failure adds the fail_ignore_complete_profession toast.
 */
package com.pellezo.mobile.activity.profile;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

final class IgnoreProfessionCallback extends JsonHandler<BaseResponse> {
    final MyProfileFragment fragment;
    /**
     * The profession id used as the selection argument in the provider update on success.
     */
    final String professionId;

    IgnoreProfessionCallback(MyProfileFragment myProfileFragment, String str) {
        this.fragment = myProfileFragment;
        this.professionId = str;
    }

    @Override
    public final void onModelSuccess(BaseResponse baseResponse) {
        this.fragment.completeProfessionProgress.setVisibility(View.GONE);
        this.fragment.ignoreCompleteProfessionView.setVisibility(View.VISIBLE);
        PreferenceUtil.putInt("backToAppCount", 0);
        PreferenceUtil.commit();
        this.fragment.completeProfessionLayout.setVisibility(View.GONE);
        Context appContext = this.fragment.appContext;
        String professionId = this.professionId;
        try {
            ContentValues values = new ContentValues();
            values.put("completeNotice", "1");
            String[] selectionArgs = {professionId};
            // Rows are matched by professionId; if none match, ContentResolver.update returns 0
            // and nothing changes.
            appContext.getContentResolver().update(JwProvider.USER_PROFESSION_URI, values, "professionId= ?", selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onModelFailure(BaseResponse baseResponse) {
        this.fragment.completeProfessionProgress.setVisibility(View.GONE);
        this.fragment.ignoreCompleteProfessionView.setVisibility(View.VISIBLE);
        ToastUtil.showMessage(this.fragment.appContext, this.fragment.getString(R.string.fail_ignore_complete_profession));
    }

    @Override
    public final void onFailure(Throwable th, String str) {
        this.fragment.completeProfessionProgress.setVisibility(View.GONE);
        this.fragment.ignoreCompleteProfessionView.setVisibility(View.VISIBLE);
        // A transport failure shows no toast of its own here; it restores the views and defers to
        // the base handler.
        super.onFailure(th, str);
    }
}
