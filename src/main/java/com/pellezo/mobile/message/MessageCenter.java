package com.pellezo.mobile.message;

/**
 * Message-side state shared by the screens: the time the last refresh of the conversation list
 * ended.
 */
public final class MessageCenter {

    private static MessageCenter instance;

    private long lastRefreshTime;

    private MessageCenter() {
    }

    public static synchronized MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public synchronized void onRefreshComplete() {
        lastRefreshTime = System.currentTimeMillis();
    }

    public synchronized long getLastRefreshTime() {
        return lastRefreshTime;
    }
}
