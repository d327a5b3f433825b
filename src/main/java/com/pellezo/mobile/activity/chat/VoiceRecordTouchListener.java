/*
 * Drives press-to-talk recording from touch events on the talk button. ACTION_DOWN takes the
 * isLoading guard, stops audio playback, resets unreadCount and the timer, and replaces any
 * recorder with a new AudioRecorder that reports to VoiceRecordCallback. It also shows a square
 * popup. ACTION_MOVE switches the ring view between its cancel and talk panels depending on
 * whether the finger is inside a central square. ACTION_UP cancels the recording inside that
 * square and stops it outside. isLoading is cleared only in VoiceRecordCallback.onRecordStop.
 */
package com.pellezo.mobile.activity.chat;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pellezo.mobile.R;
import com.pellezo.mobile.adapter.ChatMsgViewAdapter;
import com.pellezo.mobile.message.audio.AudioPlayer;
import com.pellezo.mobile.message.audio.AudioRecorder;
import com.pellezo.mobile.util.MediaFileHelper;

import java.util.Timer;

final class VoiceRecordTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    VoiceRecordTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	if (activity.isLoading) {
					return false;
				}
				activity.isLoading = true;
				
				if (activity.chatAdapter == null) {
					activity.chatAdapter = new ChatMsgViewAdapter(activity, activity.messages, activity.targetAvatar, activity.userAvatar, activity.targetId, activity.messageFactory, activity.messageCallback);
				}

				// Playback is stopped and the list redrawn before recording, so no item still
				// shows as playing.
				ChatMsgViewAdapter.audioStopped = false;
				activity.chatAdapter.audioPlaying = false;
				activity.chatAdapter.notifyDataSetChanged();
				AudioPlayer.getInstance().stop(true);
				
				// VoiceRecordCallback passes this value to sendAudio and treats 0 as too short;
				// ACTION_MOVE uses values 55 to 59 to choose plstalk_lastbg.
				activity.unreadCount = 0;
				activity.pressToTalkButton.setBackgroundResource(R.drawable.press_button_press);
				activity.pressToTalkButton.setTextColor(Color.WHITE);
				activity.pressToTalkButton.setText(R.string.upend);

				activity.isRecording = true;

				// A cancelled Timer runs no further tasks, so nothing scheduled during an earlier
				// press can fire in this one. isActive is cleared here and set again on ACTION_UP.
				if (activity.timer != null) {
					activity.timer.cancel();
					activity.timer.purge();
					activity.timer = null;
				}
				activity.timer = new Timer();
				activity.isActive.set(false);
				// Only a recorder whose thread is RUNNABLE is stopped first; a recorder in any
				// other thread state is replaced without a call.
				if (activity.voiceRecorder != null && activity.voiceRecorder.getState() == Thread.State.RUNNABLE) {
					activity.voiceRecorder.stopRecording();
					activity.voiceRecorder = null;
				}
				activity.voiceRecorder = new AudioRecorder(MediaFileHelper.getRecordFile(activity).getAbsolutePath(), new VoiceRecordCallback(this));

				activity.voiceRecorder.start();
				
				ViewGroup voiceRoot = (ViewGroup) activity.findViewById(R.id.chat_root);

				activity.ringView = LayoutInflater.from(activity).inflate(R.layout.audio_recorder_ring, null);
				if(activity.popupWindow != null) {
					activity.popupWindow.dismiss();
					activity.popupWindow = null;
				}
				// The popup is a square with sides of half the screen width, centred on chat_root;
				// a 1080-pixel-wide screen gives 540 by 540.
				activity.popupWindow = new PopupWindow(activity.ringView, activity.displayMetrics.widthPixels / 2, activity.displayMetrics.widthPixels / 2);

				activity.previewImage = (ImageView) activity.ringView.findViewById(R.id.chatting_image);

				activity.previewImage.setBackgroundResource(R.drawable.record01);
				activity.ringView.findViewById(R.id.pls_delete_rl).setVisibility(View.GONE);
				activity.pressToTalkButton.setText(R.string.upend);
				activity.ringView.setBackgroundResource(R.drawable.pls_talk);
				activity.popupWindow.showAtLocation(voiceRoot, Gravity.CENTER, 0, 0);
                break;
            case MotionEvent.ACTION_UP:
            	activity.pressToTalkButton.setEnabled(false);
				if (activity.timer != null) {
					activity.isActive.set(true);
					activity.timer.cancel();
					activity.timer = null;
				}
				activity.pressToTalkButton.setEnabled(true);
				activity.pressToTalkButton.setBackgroundResource(R.drawable.press_button);
				activity.pressToTalkButton.setText(R.string.downstart);

				// Raw coordinates are relative to the screen, like displayMetrics, so the cancel
				// square does not depend on where the button sits.
				int x = (int) motionEvent.getRawX();
				int y = (int) motionEvent.getRawY();

				if (activity.isRecording) {
					// releasing over the centre of the screen cancels the recording
					if (x >= activity.displayMetrics.widthPixels / 2 - activity.displayMetrics.widthPixels / 4 && x <= activity.displayMetrics.widthPixels / 2 + activity.displayMetrics.widthPixels / 4 && y >= activity.displayMetrics.heightPixels / 2 - activity.displayMetrics.widthPixels / 4 && y <= activity.displayMetrics.heightPixels / 2
							+ activity.displayMetrics.widthPixels / 4) {						
						activity.voiceRecorder.cancelRecording();
						activity.pressToTalkButton.setEnabled(true);
					}else {
						activity.voiceRecorder.stopRecording();
						activity.isRecording = false;
					}
				}else {
					activity.pressToTalkButton.setEnabled(true);
				}
                break;
			case MotionEvent.ACTION_MOVE:
				x = (int) motionEvent.getRawX();
				y = (int) motionEvent.getRawY();

				// The cancel area is a square of side widthPixels/2 centred on the screen, using
				// the width for both axes. On a 1080 by 1920 screen, x must be in 270..810 and y
				// in 690..1230.
				if (x >= activity.displayMetrics.widthPixels / 2 - activity.displayMetrics.widthPixels / 4 && x <= activity.displayMetrics.widthPixels / 2 + activity.displayMetrics.widthPixels / 4 && y >= activity.displayMetrics.heightPixels / 2 - activity.displayMetrics.widthPixels / 4 && y <= activity.displayMetrics.heightPixels / 2
						+ activity.displayMetrics.widthPixels / 4) {
					if (null == activity.ringView) {
						activity.ringView = LayoutInflater.from(activity).inflate(R.layout.audio_recorder_ring, null);
					}
					activity.ringView.findViewById(R.id.pls_talk_rl).setVisibility(View.GONE);
					activity.ringView.findViewById(R.id.pls_delete_rl).setVisibility(View.VISIBLE);
					activity.pressToTalkButton.setText(R.string.loosencancel);
					activity.ringView.setBackgroundDrawable(null);
					activity.ringView.setBackgroundResource(R.drawable.plstalk_deletebg);
				}else {
					if (null == activity.ringView) {
						activity.ringView = LayoutInflater.from(activity).inflate(R.layout.audio_recorder_ring, null);
					}
					activity.ringView.findViewById(R.id.pls_talk_rl).setVisibility(View.VISIBLE);
					activity.ringView.findViewById(R.id.pls_delete_rl).setVisibility(View.GONE);
					activity.pressToTalkButton.setText(R.string.upend);
					// unreadCount from 55 to 59 inclusive selects plstalk_lastbg instead of
					// pls_talk.
					if(activity.unreadCount >= 55 && activity.unreadCount < 60) 
					{
						activity.ringView.setBackgroundResource(R.drawable.plstalk_lastbg);
					}else {
						activity.ringView.setBackgroundResource(R.drawable.pls_talk);
					}
				}
				break;
			default:
				break;
		}
        // Returning false for every action lets the button's own touch handling, such as its
        // pressed state, still run.
        return false;
    }
}
