/*
 * Handles the reply to binding an account from EditContactInfoActivity. When getRenren returns a
 * non-empty value, it is written into the user's IM data, saved through UserDao, shown in the
 * renrenItemView row and copied into the item list, and the result is set to OK. The bind_success
 * toast shows in every success case, even when nothing was stored.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.PagedList;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.model.response.AccountBindingResponse;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

final class ContactBindCallback extends JsonHandler<AccountBindingResponse> {
    final EditContactInfoActivity owner;

    ContactBindCallback(EditContactInfoActivity editcontactinfoactivity) {
    	super();
        owner = editcontactinfoactivity;
    }

    @Override
    public final void onModelSuccess(AccountBindingResponse response) {
        String s = response.getRenren();
        if (!TextUtils.isEmpty(s)) {
            User user = owner.user;
            // A null parse result is replaced by an empty PagedList, so the bound value can still
            // be stored in its cursor field.
            PagedList pagedlist = User.parseIm(owner.user.getIm());
            if (pagedlist == null) {
                pagedlist = new PagedList();
            }
            pagedlist.cursor = s;
            String imJson = User.serializeIm(pagedlist);
            UserDao.updateIm(owner.getApplicationContext(), owner.user.getUserId(), imJson);
            TextView textview = (TextView)owner.renrenItemView.findViewById(R.id.tv_content);
            textview.setTextColor(owner.getResources().getColor(R.color.font_blue_1));
            textview.setText(s);
            // The in-memory user gets the same JSON string that went to the database, so the two
            // stay in step.
            owner.user.setIm(imJson);
            // the last item, the renren row, holds the bound account
            owner.items.get(-1 + owner.items.size()).value = s;
            owner.setResult(Activity.RESULT_OK);
        }
        ToastUtil.showMessage(owner.getApplicationContext(), owner.getString(R.string.bind_success));
    }
}
