/*
 * Adapter for the use record list. It builds each row from a BaseUser, filling three text views
 * held in a UseRecordViewHolder and toggling a VIP icon next to the name. Row views are recycled,
 * with the holder stored as the view's tag.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;

import java.util.List;

final class UseRecordAdapter extends UserListAdapter {

    final UseRecordActivity useRecordActivity;

    UseRecordAdapter(UseRecordActivity userecordactivity, BaseCommonListActivity basecommonlistactivity, List list) {
        super(userecordactivity, basecommonlistactivity, list);
        useRecordActivity = userecordactivity;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        BaseUser baseuser = (BaseUser)getItem(i);
        UseRecordViewHolder userecordviewholder;
        TextView textview;
        String s;
        // A fresh row is inflated and its holder is attached as the tag; a recycled view already
        // carries one, so findViewById runs once per row view.
        if (view == null) {
            userecordviewholder = new UseRecordViewHolder(useRecordActivity, (byte) 0);
            view = inflater.inflate(R.layout.use_record_item, null);
            userecordviewholder.timeView = (TextView)view.findViewById(R.id.tvTime);
            userecordviewholder.nameView = (TextView)view.findViewById(R.id.tvName);
            userecordviewholder.positionView = (TextView)view.findViewById(R.id.tvPosition);
            view.setTag(userecordviewholder);
        } else {
            userecordviewholder = (UseRecordViewHolder)view.getTag();
        }
        // The time view shows the user's source type value.
        userecordviewholder.timeView.setText(baseuser.getSourceType());
        userecordviewholder.nameView.setText(baseuser.getDisplayName());
        textview = userecordviewholder.positionView;
        // Worked example: title "Engineer" and company "Acme" give "Engineer Acme"; a null part is
        // appended as the text "null".
        s = (new StringBuilder()).append(baseuser.getTitle()).append(" ").append(baseuser.getCompany()).toString();
        textview.setText(s);
        // Both branches are needed because a recycled row may still show the icon set for its
        // previous user.
        if (baseuser.isFavorite()) {
            useRecordActivity.showVipIcon(userecordviewholder.nameView);
        } else {
            UseRecordActivity.hideVipIcon(userecordviewholder.nameView);
        }
        return view;
    }
}
