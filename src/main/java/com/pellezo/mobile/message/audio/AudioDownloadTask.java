/*
 * Downloads an audio message's file on a background thread from the URL held in the message
 * content, saves it to a local path, and records that path in the message and in its content
 * provider row. Progress goes through the manager's handler: code 10201 is sent first, then either
 * 10202 after a saved file or 10203 after a cancel, a failed save or an exception. When the save
 * succeeds, onPostExecute runs playAudio on the manager, which now finds the cached file.
 */
package com.pellezo.mobile.message.audio;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Message;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.ChatMessageColumns;
import com.pellezo.mobile.util.FileIo;
import com.pellezo.mobile.util.Logger;

import java.io.File;

public final class AudioDownloadTask extends AsyncTask<String, Integer, Boolean>
{
    final AudioMessageManager manager;
	private ChatMessage message = null;
	private String localPath;
	
	@Override
	protected final Boolean doInBackground(String... params) {
		return downloadAudio();
	}
	
    @Override
    protected final void onPostExecute(Boolean result)
    {
         // Because the message's media cache was set during the download, playAudio takes its play
         // branch instead of starting another download.
         if(result)
         {
        	 manager.playAudio(message);
         }
    }

	public AudioDownloadTask(final AudioMessageManager mp, ChatMessage message, String localPath)
	{
		this.manager = mp;
		this.message = message;
		this.localPath = localPath;
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();

	}
	
	private Boolean downloadAudio()
	{
		Boolean result = false;
		String url;
		try
		{
			// Sent before the cancel check, so listeners hear about the message even if the
			// download never runs.
			Message downloadMsg = this.manager.handler.obtainMessage(10201,this.message);
			this.manager.handler.sendMessage(downloadMsg);
			url = message.getContent();
            // A cancel from the manager that lands before this check skips the download and
            // reports 10203.
            if (!isCancelled()) {
            	result = FileIo.saveToFile(ApiClient.download(url, null), new File(localPath));            		
            	if (result) {	            		
                	this.message.setMediaCache(localPath);
                	ContentValues cv = new ContentValues();
        		    cv.put("media_cache", localPath);
        		    // The row is matched by the message id so that later loads of this message
        		    // find the cached path.
        		    JwApplication.getInstance().getContentResolver().update(ChatMessageColumns.CONTENT_URI, cv,
                        "_id = ?", new String[] {this.message.getId()+""} );
                	
	            	Message msgSuccess = this.manager.handler.obtainMessage(10202,this.message);
	                this.manager.handler.sendMessage(msgSuccess);
            	}else
            	{
                       Message msgFail = this.manager.handler.obtainMessage(10203,this.message);
                       this.manager.handler.sendMessage(msgFail);
            	}

            }else{
            	Message msgFail = this.manager.handler.obtainMessage(10203,this.message);
                this.manager.handler.sendMessage(msgFail);
            }
		}catch(Exception e)
		{
			Logger.debugWithException("AudioDownloadTask", " AudioDownloadTask error",e);
            Message msgFail = this.manager.handler.obtainMessage(10203,this.message);
            this.manager.handler.sendMessage(msgFail);
            result = false;
		}	
		return result;	
	}
	
	/**
	 * Only a String equal to this message's content matches, so the manager can test whether this
	 * task serves a given message; any other object, including another task, is unequal.
	 */
	@Override
	public final boolean equals(Object o)
	{
		String content = this.message.getContent();
		
		if(o instanceof String)
		{
			return o.equals(content);
		}

		return false;
	}
	
}
