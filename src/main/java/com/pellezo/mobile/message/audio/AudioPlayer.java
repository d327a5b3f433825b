package com.pellezo.mobile.message.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 * Process-wide singleton that owns at most one MediaPlayer; every playback change goes through the
 * synchronized methods.
 */
public final class AudioPlayer {
	private MediaPlayer mediaPlayer;
	private static AudioPlayer instance;
	private int streamType = AudioManager.STREAM_MUSIC;//Stream type used for playback
	PlayListener listener;
	
	public final void setListener(PlayListener l)
	{
		this.listener = l;
	}
	
	private AudioPlayer()
	{
		
	}
	
	// The listener is notified whenever a player is stopped, whatever the flag says.
	public final synchronized void stop(final boolean listenerOn)
	{
		if (mediaPlayer != null) 
		{
			mediaPlayer.stop();
			if (listener != null) {
				// A manual stop reports true; natural completion reports false through
				// CompletionListener.
				listener.onStop(true);
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}		
	}
	
	public final synchronized void reset()
	{
	}
	
	/**
	 * Lazily creates the single instance under the class lock.
	 */
	public static synchronized AudioPlayer getInstance()
	{
		if(instance == null)
		{
			instance = new AudioPlayer();
		}
		return instance;
	}
	
	public final synchronized void play(String absPath)
	{
		// Ends any current clip first, so only one clip plays at a time.
		stop(true);
		try 
		{
			File file = new File(absPath);
			// A missing file is skipped silently and no listener callback fires.
			if(file.exists())
			{
				// The stop call above always leaves this null, so each play creates a fresh
				// player.
				if(mediaPlayer == null)
				{
					mediaPlayer = new MediaPlayer();
				}
				
				mediaPlayer.setDataSource(absPath);
				mediaPlayer.setOnCompletionListener(new CompletionListener(this));
				// The stream type must be set before prepare to take effect.
				mediaPlayer.setAudioStreamType(streamType);
				mediaPlayer.prepare();
				mediaPlayer.start();
				if (listener != null) {
					listener.onStart();
				}
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			releaseAfterError();
		} catch (SecurityException e) {
			e.printStackTrace();
			releaseAfterError();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			releaseAfterError();
		} catch (IOException e) {
			e.printStackTrace();
			releaseAfterError();
		}
		
	}
	
	private void releaseAfterError()
	{
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (listener != null) {
			listener.onStop(false);
		}
	}
	
	//Set the stream type for the media player
	//(one of the AudioManager STREAM_ constants)
	public final synchronized void setStreamType(int stream)
	{
		// Applies from the next play; a clip that is already playing keeps its stream.
		this.streamType = stream;
	}
	
	//Get the stream type for the media player
	//(one of the AudioManager STREAM_ constants)
	public final int getStreamType()
	{
		return this.streamType;
	}
}
