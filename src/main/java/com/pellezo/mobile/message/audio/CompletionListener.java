/*
 * When playback reaches its end, reports onStop(false) to the player's listener. The MediaPlayer
 * is not released here.
 */
package com.pellezo.mobile.message.audio;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer player;
	CompletionListener(final AudioPlayer mp) {
		this.player=mp;
	}
	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (player.listener != null) {
			player.listener.onStop(false);
		}		
	}
}
