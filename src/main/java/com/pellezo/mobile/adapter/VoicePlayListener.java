package com.pellezo.mobile.adapter;

import com.pellezo.mobile.message.audio.PlayListener;

/**
 * Player events of a voice message: on start the row animates, on stop the playing state is
 * cleared; the list is redrawn on the main thread.
 */
final class VoicePlayListener implements PlayListener {
    final ChatMsgViewAdapter adapter;

    VoicePlayListener(ChatMsgViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStart() {
        adapter.audioPlaying = true;
        adapter.handler.sendEmptyMessage(ChatMsgHandler.REFRESH);
    }

    @Override
    public void onStop(boolean isError) {
        adapter.audioPlaying = false;
        ChatMsgViewAdapter.audioStopped = true;
        adapter.handler.sendEmptyMessage(ChatMsgHandler.REFRESH);
    }
}
