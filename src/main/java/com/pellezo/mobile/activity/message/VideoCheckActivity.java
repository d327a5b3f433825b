/*
 * Shows the video messages stored for the inherited userId in a list sorted by
 * VideoTimeComparator, after first marking one conversation as read. The clear button opens a
 * confirmation: the positive choice goes to VideoClearClickListener and the negative one to
 * VideoCheckCancelListener. clearVideos sends the delete request for a key and routes the result
 * to VideoCheckCallback.
 */
package com.pellezo.mobile.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.adapter.VideoCheckAdapter;
import com.pellezo.mobile.api.MessageApi;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.model.entity.ExtraInfo;
import com.pellezo.mobile.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoCheckActivity extends BaseActivity implements OnClickListener {

    Context context;
    private ListView videoList;
    VideoCheckAdapter videoAdapter;
    ArrayList<ExtraInfo> videos;

    static void clearVideos(VideoCheckActivity activity, String key) {
        // Sends the clear request for the key. VideoCheckCallback handles the result.
        MessageApi.deleteConversation(activity.userId, key, new VideoCheckCallback(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_check);
        context = this;
        videoList = (ListView) findViewById(R.id.videocheck_list);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        MessageDao.markAsRead(context, userId, "1314");
        videos = MessageDao.getVideoMessages(context, userId);
        // Sorting happens in place, so the adapter below receives the sorted list object.
        sortVideos(videos);
        videoAdapter = new VideoCheckAdapter(context, userId, videos);
        videoList.setAdapter(videoAdapter);
    }

    private void sortVideos(List<ExtraInfo> videos2) {
        try {
            // If the comparator throws, the error is only printed and the list is still shown.
            Collections.sort(videos2, new VideoTimeComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;

        case R.id.clear:
            // Nothing is deleted here; the dialog only asks, and its buttons pass the choice to
            // the two listeners.
            new AlertDialogBuilder(this).setTitle(R.string.prompt).setMessage(R.string.deleteall_sure)
                    .setPositiveButton(R.string.input_empty, new VideoClearClickListener(this))
                    .setNegativeButton(R.string.cancel, new VideoCheckCancelListener(this)).create().show();
            break;

        default:
            break;
        }
    }
}
