package com.pellezo.mobile.adapter;

import android.media.AudioManager;

/**
 * Audio focus of the chat voice player: losing focus stops the voice message now playing.
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final ChatMsgViewAdapter adapter;

    AudioFocusListener(ChatMsgViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && adapter.audioPlaying) {
            adapter.resendCurrent();
            adapter.audioPlaying = false;
            adapter.handler.sendEmptyMessage(ChatMsgHandler.REFRESH);
        }
    }
}
