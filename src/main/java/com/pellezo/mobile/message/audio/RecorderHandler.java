/*
 * Runs recorder events on the handler's thread. Code 1010 requests transient audio focus on the
 * music stream and then reports the start. Code 1011 forwards an Integer volume. Code 1012 reports
 * the stop with the recorder's cancelled flag and then abandons focus. Both focus calls use the
 * same focusListener, so a 1012 must follow each 1010 for the focus to be released.
 */
package com.pellezo.mobile.message.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.pellezo.mobile.JwApplication;

final class RecorderHandler extends Handler {
    final AudioRecorder recorder;
	RecorderHandler(final AudioRecorder mp) {
		this.recorder=mp;
	}
	@Override
    public final void handleMessage(Message msg)
    {
        int opCode = msg.what;

        switch (opCode) {
            case 1010: {
                AudioManager audioManager = (AudioManager) JwApplication
                        .getInstance().getSystemService(Context.AUDIO_SERVICE);
                audioManager.requestAudioFocus(this.recorder.focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                this.recorder.listener.onRecordStart();
            }
            break;
            case 1012: {
                if (msg.obj instanceof Long) {
                    long duration = ((Long)msg.obj).longValue();
                    // The duration is divided by 1000 and truncated, with anything under 1000
                    // giving 0: 999 gives 0 and 2500 gives 2.
                    this.recorder.listener.onRecordStop(this.recorder.cancelled, (duration < 1000) ? 0
                        : (int) (duration / 1000));
                }
                // Focus is abandoned even when obj is not a Long and no stop callback was sent.
                AudioManager audioManager = (AudioManager) JwApplication
                .getInstance().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(this.recorder.focusListener);
            }
            break;
            case 1011: {
                if (msg.obj instanceof Integer) {
                    int volume = ((Integer)msg.obj).intValue();
                    this.recorder.listener.onVolumeChanged(volume);
                }
            }
            break;
        }
    }
}
