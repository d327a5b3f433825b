/*
 * Handles the reply to a request that unbinds a Weibo account. On a status-0 reply it removes the
 * "WEIBO" key from the user's stored im JSON and saves the rest. It then marks the last info row
 * and the last info item as not bound, shows a success toast and drops the stored sina_token and
 * token_valid preferences for the user. A network failure shows the unbind_fail toast.
 */
package com.pellezo.mobile.activity.profile;

import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

import org.json.JSONObject;

final class UnbindWeiboCallback extends JsonHandler<BaseResponse> {

    final ProfileDetailBaseActivity activity;

    UnbindWeiboCallback(ProfileDetailBaseActivity profiledetailbaseactivity) {
        activity = profiledetailbaseactivity;
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        ToastUtil.showMessage(activity.getApplicationContext(), activity.getString(R.string.unbind_fail));
        super.onRequestFailed(throwable, s);
    }

    @Override
    public final void onModelSuccess(BaseResponse response) {
        String imJson = "";
        // Any reply status other than 0 leaves everything unchanged.
        if (response.getStatus() != 0) {
            return;
        }
        try {
            JSONObject jsonobject = new JSONObject(activity.user.getIm());
            jsonobject.remove("WEIBO");
            String remainingIm = jsonobject.toString();
            // Worked example: {"WEIBO":"a","QQ":"b"} leaves {"QQ":"b"}, which is saved;
            // {"WEIBO":"a"} leaves "{}", so an empty string is saved instead.
            if (!"{}".equals(remainingIm)) {
                imJson = remainingIm;
            }
            UserDao.updateIm(activity.getApplicationContext(), activity.userId, imJson);
            // The binding row is taken to be the last child of infoContainer, and the last entry
            // of infoItems is kept in step with it.
            TextView textview = (TextView)activity.infoContainer.getChildAt(-1 + activity.infoContainer.getChildCount()).findViewById(R.id.tv_content);
            textview.setText(activity.getString(R.string.no_bind));
            activity.infoItems.get(-1 + activity.infoItems.size()).text = activity.getString(R.string.no_bind);
            ToastUtil.showMessage(activity.getApplicationContext(), activity.getString(R.string.unbind_success));
            PreferenceUtil.remove(activity.userId, "sina_token");
            PreferenceUtil.remove(activity.userId, "token_valid");
            PreferenceUtil.commit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
