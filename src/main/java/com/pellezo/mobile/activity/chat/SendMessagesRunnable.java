/*
 * Submits a batch of chat messages for sending. Only messages in SEND status with an id of 0 or
 * more are considered. Each one is registered in the activity's messageMap and submitted to the
 * shared SendExecutor with the activity's callback, or, if the executor refuses it, marked
 * SEND_FAIL. The failed ids are then stored in one database update, after the handler is sent what
 * 1.
 */
package com.pellezo.mobile.activity.chat;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.message.packet.PacketIds;
import com.pellezo.mobile.message.packet.SendExecutor;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

//发送聊天消息的Runnable对象
public final class SendMessagesRunnable implements Runnable {
	/**
	 * The list is kept as passed, so status changes made here are seen by anyone else holding the
	 * same message objects.
	 */
	private List<ChatMessage> messages;
	
    final ChatActivity activity;
    public SendMessagesRunnable(ChatActivity activity, List messages) {
        this.activity = activity;
    	this.messages = messages;
    }

    @Override
	public final void run() {
		// A null or empty list does nothing.
		if(messages != null && messages.size() != 0) {
			SendExecutor sendExecutor = SendExecutor.getInstance();
			ChatMessage message = null;
			List<Long> updateMessageIds = new ArrayList<Long>(messages.size());
	        for (int i = 0,size = messages.size(); i < size; i++) {
	            message = messages.get(i);
	            if (message.getStatus() == MessageStatus.SEND
	                    && message.getId() > -1) {
	                if (sendExecutor.canSend(message)) {
	                	activity.messageMap.put(message.getId(), message);
	                	sendExecutor.submit(new PacketIds(null,message,activity.messageCallback));
	                	Logger.debug("ChatRunnable", "update chat message callback with id:" + message.getId());
	                } else {
	                    message.setStatus(MessageStatus.SEND_FAIL);
	                    updateMessageIds.add(message.getId());
	                }
	            }
	        }
	        // The handler is notified only when at least one message failed; a null handler still
	        // lets the database update run.
	        if (updateMessageIds.size() > 0) {
	            if(activity.handler!=null){
	                activity.handler.sendEmptyMessage(1);
	            }
	            MessageDao.updateFailedMessages(JwApplication.getAppContext(), updateMessageIds);
	        }
		}
	}
}
