/*
 * Delivers AudioDownloadTask status messages on this handler's thread and turns them into calls on
 * the manager's SendStatusCallback. Code 10201 becomes onMessageUpdated, 10202 becomes
 * onMessageResult with true, and 10203 becomes onMessageResult with false. A message is dropped
 * when its obj is not a ChatMessage or no listener is set, and other codes are ignored.
 */
package com.pellezo.mobile.message.audio;

import android.os.Handler;
import android.os.Message;

import com.pellezo.mobile.model.entity.ChatMessage;

final class DownloadHandler extends Handler {
    final AudioMessageManager manager;
	DownloadHandler(final AudioMessageManager mp) {
		this.manager=mp;
	}
	
	@Override
    public final void handleMessage(Message msg)
    {
        int opCode = msg.what;
        
        
        switch (opCode)
        {
            case 10201:
                if(msg.obj instanceof ChatMessage)
                {
                	if (this.manager.listener != null) {
                		this.manager.listener.onMessageUpdated((ChatMessage)msg.obj);
                	}
                }                
                
                break;           
            case 10202:
                if(msg.obj instanceof ChatMessage)
                {
                	if (this.manager.listener != null) {
                		this.manager.listener.onMessageResult((ChatMessage) msg.obj,true);
                	}
                }                
                break;                         
            case 10203:
                if(msg.obj instanceof ChatMessage)
                {
                	if (this.manager.listener != null) {
                		this.manager.listener.onMessageResult((ChatMessage) msg.obj,false);
                	}
                }   
                
                break; 
            default:
            	break;
        }
    }
}
