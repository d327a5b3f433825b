/*
 * Acts as the single shared coordinator for audio messages. If a message's cached file exists, it
 * is played through AudioPlayer. Otherwise one AudioDownloadTask at a time fetches the file, and
 * the task calls back into playAudio when it is done. The manager's handler turns download
 * progress into SendStatusCallback calls. stop and play are synchronized on the one instance, so
 * they do not interleave over downloadTask.
 */
package com.pellezo.mobile.message.audio;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.message.packet.SendStatusCallback;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.util.MediaFileHelper;

import java.io.File;

/**
 * manage audio message 
 */
public final class AudioMessageManager {
	private AudioDownloadTask downloadTask;
	private static AudioMessageManager instance;
	SendStatusCallback listener;
	public final void setListener(SendStatusCallback l)
	{
		this.listener = l;
	}	
    /**
     * Built with the implicit Handler() constructor, so it binds to the Looper of whichever thread
     * first calls getInstance.
     */
    public Handler handler = new DownloadHandler(this);
	
	private AudioMessageManager()
	{
		
	}
	
	public static synchronized AudioMessageManager getInstance()
	{
		if(instance == null)
		{
			instance = new AudioMessageManager();
		}
		return instance;
	}
	
	public final synchronized void stopAudio(ChatMessage chatMessage)
	{
		if(chatMessage.getMediaType().equals(MessageType.AUDIO)) 
		{
			if(downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING && !downloadTask.isCancelled())
			{
				// The download is cancelled only when it belongs to this message, but the player
				// is stopped in either case.
				if(downloadTask.equals(chatMessage.getContent()))
				{
					downloadTask.cancel(true);
					downloadTask = null;
				}				
			}
			AudioPlayer.getInstance().stop(true);

		}		
	}
	
	/**
	 * Plays the cached audio file, downloading it first when it is missing.
	 */
	public final synchronized void playAudio(ChatMessage chatMessage)
	{
			
		if(chatMessage.getMediaType().equals(MessageType.AUDIO)) 
		{
			String mediaCache = chatMessage.getMediaCache();

			if(!TextUtils.isEmpty(mediaCache) && new File(mediaCache).exists())
			{			
				AudioPlayer.getInstance().play(mediaCache);
			}
			else
			{
				// A running download for the same content is left alone and the call returns, so
				// repeated taps start no duplicate. A download for other content is cancelled and
				// replaced.
				if(downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING && !downloadTask.isCancelled())
				{
					if(!downloadTask.equals(chatMessage.getContent()))
					{
						//different 
						downloadTask.cancel(true);
						downloadTask = null;
					}
					else
					{
						return;
					}
				}
				downloadTask = new AudioDownloadTask(this, chatMessage, MediaFileHelper.getRecordFile(JwApplication.getInstance())
						.getAbsolutePath());
				downloadTask.execute();
			}			
		}

	}

}
