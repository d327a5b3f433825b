/*
 * Relays recorder events for press-to-talk to the chat activity's handler. A start posts what 4,
 * and each volume change posts what 3 with the volume as obj. A stop either sends an audio message
 * or warns that the recording was too short. It then dismisses the popup and releases both the
 * talk button and the isLoading guard.
 */
package com.pellezo.mobile.activity.chat;

import android.os.Message;

import com.pellezo.mobile.R;
import com.pellezo.mobile.message.audio.RecordListener;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.util.ToastUtil;

final class VoiceRecordCallback implements RecordListener {
	final VoiceRecordTouchListener event;

    VoiceRecordCallback(VoiceRecordTouchListener event) {
    	this.event = event;
    }

	@Override
	public void onRecordStart() {
		event.activity.handler.sendEmptyMessage(4);
	}

	@Override
	public void onVolumeChanged(int volume) {
		Message message = new Message();
		message.what = 3;
		message.obj = volume;
		event.activity.handler.sendMessage(message);
	}

	@Override
	public void onRecordStop(boolean cancelled, int actualDuration) {
		if(!cancelled) {
			// unreadCount, which each new press resets to 0, is what gets passed to sendAudio.
			// While it is 0 the too-short toast is shown even when actualDuration is positive.
			if(actualDuration > 0 && event.activity.unreadCount > 0) {
                ChatMessage message = event.activity.messageFactory.sendAudio(event.activity.voiceRecorder.getFilePath(), event.activity.unreadCount, event.activity.messageCallback);
                event.activity.messages.add(message);
            }else {
                ToastUtil.showMessage(event.activity, event.activity.getString(R.string.recordertooshort));
            }
		}
		if(event.activity.popupWindow != null) {
			event.activity.popupWindow.dismiss();
		}
		event.activity.pressToTalkButton.setEnabled(true);
		// Clearing isLoading here is what lets the next press on the talk button start a
		// recording.
		event.activity.isLoading = false;
	}
}
