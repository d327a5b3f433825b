/*
 * Lists video audit records, showing each ExtraInfo's name as a date, its pinyin as a description,
 * and a green or red status based on its head field. A long press on a row opens a delete dialog
 * through VideoLongClickListener. DeleteConfirmListener then reaches back into this adapter's
 * context, ownerId, videos and self fields to remove the entry.
 */
package com.pellezo.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.ExtraInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class VideoCheckAdapter extends BaseAdapter {
    Context context;
    WeakReference<LayoutInflater> inflaterRef;
    /**
     * Held by reference; DeleteConfirmListener removes entries from this same list.
     */
    ArrayList<ExtraInfo> videos;
    /**
     * Sent with each delete request to MessageApi.deleteLetter.
     */
    String ownerId;

    /**
     * Set to this adapter in the constructor, so DeleteConfirmListener can call
     * notifyDataSetChanged through a plain field.
     */
    VideoCheckAdapter self;

    public VideoCheckAdapter(Context pContext, String pOwnerId, ArrayList<ExtraInfo> pVideos) {
        this.context = pContext;
        inflaterRef = new WeakReference<LayoutInflater>(LayoutInflater.from(pContext));
        this.videos = pVideos;
        this.ownerId = pOwnerId;
        self = this;
    }

    @Override
    public final int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public final Object getItem(int pPosition) {
        return videos.get(pPosition);
    }

    @Override
    public final long getItemId(int pPosition) {
        return pPosition;
    }

    @Override
    public final View getView(final int pPosition, View pConvertView, ViewGroup pParent) {
        VideoCheckViewHolder viewHolder;
        View view;
        // Guard: returns null for a position at or past the end of videos.
        if (pPosition >= videos.size()) {
            return null;
        }
        final ExtraInfo info = videos.get(pPosition);
        if (pConvertView == null) {
            viewHolder = new VideoCheckViewHolder(this);
            view = inflaterRef.get().inflate(R.layout.item_video_check, null);
            viewHolder.rootLayout = (RelativeLayout)view.findViewById(R.id.root);
            viewHolder.itemLayout = (RelativeLayout)view.findViewById(R.id.item);
            viewHolder.dateText = (TextView)view.findViewById(R.id.date);
            viewHolder.descText = (TextView)view.findViewById(R.id.desc);
            viewHolder.statusText = (TextView)view.findViewById(R.id.status);
            view.setTag(viewHolder);
        } else {
            view = pConvertView;
            viewHolder = (VideoCheckViewHolder) pConvertView.getTag();
        }
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // A new listener is made on each bind, capturing both position and ExtraInfo, so a
        // recycled row deletes the item it now shows.
        viewHolder.itemLayout.setOnLongClickListener(new VideoLongClickListener(this, pPosition, info));
        viewHolder.dateText.setText(info.getName());
        viewHolder.descText.setText(info.getPinyin());
        String status = null;
        int color = 0;
        // Only a head of "1" counts as approved (green, rgb 0,139,0); any other value, including
        // null, is shown as failed in red.
        if("1".equals(info.getHead())) {
            status = context.getString(R.string.video_audit_success);
            color = Color.rgb(0,139,0);
        } else {
            status = context.getString(R.string.video_audit_fail);
            color = Color.RED;
        }
        SpannableString ss = new SpannableString(status);
        // Tints all but the last three characters, so a 10-character status colors indices 0 to 6
        // and leaves the final three plain.
        ss.setSpan(new ForegroundColorSpan(color), 0,
                status.length()-3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.statusText.setText(ss);
        return view;
    }

}
