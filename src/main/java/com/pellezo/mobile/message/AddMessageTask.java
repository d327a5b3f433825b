/*
 * Runnable that wraps one ChatMessageProvider, builds its ChatMessage when run, appends that
 * message to the dispatcher's messageQueue, and then calls start on the dispatcher.
 */
package com.pellezo.mobile.message;

import java.util.Collections;
import java.util.List;

import com.pellezo.mobile.util.Logger;

public final class AddMessageTask implements Runnable {

    private List<ChatMessageProvider> messages;

    final MessageHandler dispatcher;

    public AddMessageTask( final MessageHandler dispatcher, final ChatMessageProvider message) {
        this.dispatcher = dispatcher;
        this.messages = Collections.singletonList(message);
    }
	
	@Override
	public final void run() {
        Logger.debug("MessageHandler", "AddRunnable add messageQueue start");
        for(ChatMessageProvider message:messages){
            // getChatMessage is called here, not in the constructor, so any conversion happens on
            // the thread that runs this task.
            dispatcher.messageQueue.add(message.getChatMessage());
        }
        Logger.debug("MessageHandler", "AddRunnable add messageQueue end");
		dispatcher.start();   
    }
}
