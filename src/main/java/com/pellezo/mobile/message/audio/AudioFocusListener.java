/*
 * Logs each audio focus change under the recorder's tag and takes no other action. RecorderHandler
 * passes this listener both when it requests focus and when it abandons it.
 */
package com.pellezo.mobile.message.audio;

import android.media.AudioManager;

import com.pellezo.mobile.util.Logger;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioRecorder recorder;
	AudioFocusListener(final AudioRecorder mp) {
		this.recorder=mp;
	}
	@Override
	public final void onAudioFocusChange(int focusChange) {
        // Focus values other than these four fall through without logging.
        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:{
            	Logger.debug("AudioRecorder", "AudioManager.AUDIOFOCUS_GAIN");
            }
            break;
            case AudioManager.AUDIOFOCUS_LOSS:{
            	Logger.debug("AudioRecorder", "AudioManager.AUDIOFOCUS_LOSS");
            }
            break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:{
            	Logger.debug("AudioRecorder", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
            }
            break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:{
            	Logger.debug("AudioRecorder", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            }
            break;
        }
	}
}
