package com.pellezo.mobile.message;

import android.os.Handler;
import android.os.HandlerThread;

import com.pellezo.mobile.message.query.PingIQ;
import com.pellezo.mobile.util.Logger;

/**
 * Keeps the chat connection alive: while started it sends a ping ("ping_N") after each quiet
 * period; an answer or any received message counts as life. When a ping goes unanswered for the
 * timeout, message 10101 makes ReconnectHandler reconnect.
 */
public final class ConnectionManager {

    static final int MSG_RECONNECT = 10101;
    private static final long PING_INTERVAL = 60 * 1000L;
    private static final long PING_TIMEOUT = 20 * 1000L;

    private static ConnectionManager instance;

    private final Handler handler;
    private int pingCount;
    private String pendingPingId;
    private boolean started;

    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            sendPing();
        }
    };

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onPingTimeout();
        }
    };

    private ConnectionManager() {
        HandlerThread thread = new HandlerThread("XmppPing");
        thread.start();
        handler = new ReconnectHandler(this, thread.getLooper());
    }

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /** Starts (or restarts) the ping cycle for a fresh connection. */
    public synchronized void start() {
        started = true;
        pendingPingId = null;
        handler.removeCallbacks(timeoutTask);
        schedulePing();
    }

    private void schedulePing() {
        handler.removeCallbacks(pingTask);
        handler.postDelayed(pingTask, PING_INTERVAL);
    }

    // The locks of this class and MessageManager are never held together.
    private void sendPing() {
        String pingId;
        synchronized (this) {
            if (!started) {
                return;
            }
            pingId = "ping_" + (++pingCount);
            pendingPingId = pingId;
        }
        if (MessageManager.getInstance().sendPacket(new PingIQ(pingId))) {
            handler.postDelayed(timeoutTask, PING_TIMEOUT);
        } else {
            onPingTimeout();
        }
    }

    private void onPingTimeout() {
        synchronized (this) {
            if (!started) {
                return;
            }
            Logger.debug("XMPP", "ping unanswered: " + pendingPingId);
            pendingPingId = null;
        }
        MessageManager.getInstance().disconnect();
        handler.sendEmptyMessage(MSG_RECONNECT);
        schedulePing();
    }

    /** The answer to a ping: the connection is alive. Answers to older pings are ignored. */
    public synchronized void onPingResult(String packetId) {
        if (packetId != null && packetId.equals(pendingPingId)) {
            pendingPingId = null;
            handler.removeCallbacks(timeoutTask);
        }
    }

    /** Any received message shows the connection is alive; the next ping waits a full period. */
    public synchronized void onMessageReceived() {
        if (started && pendingPingId == null) {
            schedulePing();
        }
    }

    /** Stops pinging and closes the connection (the network is gone or the user left). */
    public void disconnect() {
        synchronized (this) {
            started = false;
            pendingPingId = null;
            handler.removeCallbacks(pingTask);
            handler.removeCallbacks(timeoutTask);
            handler.removeMessages(MSG_RECONNECT);
        }
        MessageManager.getInstance().disconnect();
    }
}
