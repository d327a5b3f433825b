package com.pellezo.mobile.message;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.pellezo.mobile.message.packet.MessageSender;
import com.pellezo.mobile.message.query.ServerQueryIQProvider;
import com.pellezo.mobile.model.entity.GroupUser;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Owns the XMPP connection of the chat. The domain is "msg.example"; the host and port connected
 * to come from the system properties "chat.host" and "chat.port" (default: the domain, 5222),
 * unless the server redirected the client (static {@link #server}). Connecting logs in as the
 * stored user with the given body (the login token); listeners route messages to MessageHandler,
 * IQs to IqPacketListener, and ConnectionManager keeps the connection alive.
 */
public final class MessageManager {

    public static final String DOMAIN = "msg.example";
    private static final String GROUP_DOMAIN = "group." + DOMAIN;
    private static final String RESOURCE = "android";

    /** Server the last redirect IQ pointed at; null until one arrives. */
    public static String server;

    private static MessageManager instance;

    private XMPPConnection connection;
    private XmppConnectionListener connectionListener;
    private String lastTo;
    private String lastBody;
    private final Handler workHandler;

    private MessageManager() {
        ProviderManager.getInstance().addIQProvider("query", "urn:xmpp:cxfr", new ServerQueryIQProvider());
        HandlerThread thread = new HandlerThread("XmppWork");
        thread.start();
        workHandler = new IdleHandler(this, thread.getLooper());
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /** The host to connect to for the given user: the redirected server, else the "chat.host" setting. */
    public static String resolveHost(String to) {
        if (!TextUtils.isEmpty(server)) {
            return server;
        }
        return System.getProperty("chat.host", DOMAIN);
    }

    private static int resolvePort() {
        try {
            return Integer.parseInt(System.getProperty("chat.port", "5222"));
        } catch (NumberFormatException e) {
            return 5222;
        }
    }

    /** User 42 gives "42@msg.example". */
    public static String toUserJid(String userId) {
        return userId + "@" + DOMAIN;
    }

    /** Group 55 gives "55@group.msg.example". */
    public static String toGroupJid(String groupId) {
        return groupId + "@" + GROUP_DOMAIN;
    }

    /**
     * The peer of a JID: "42@msg.example/android" gives target 42 and no group;
     * "55@group.msg.example/42" gives group 55 and target 42 (the member who wrote).
     */
    public static GroupUser getGroupUser(String jid) {
        GroupUser user = new GroupUser();
        if (jid == null) {
            return user;
        }
        String name = StringUtils.parseName(jid);
        if (GROUP_DOMAIN.equals(StringUtils.parseServer(jid))) {
            user.setGroupId(name);
            user.setTargetId(StringUtils.parseResource(jid));
        } else {
            user.setTargetId(name);
        }
        return user;
    }

    public synchronized boolean isConnected() {
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * Connects to host and logs in as the stored user with body as the password. Runs on the
     * calling thread (StartTask runs it off the main thread).
     */
    public synchronized void connect(String host, String body) throws XMPPException {
        lastBody = body;
        String userId = PreferenceUtil.getString("userID", "");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(body)) {
            Logger.debug("XMPP", "no user or token, not connecting");
            return;
        }
        ConnectionConfiguration config = new ConnectionConfiguration(host, resolvePort(), DOMAIN);
        config.setReconnectionAllowed(false);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection conn = new XMPPConnection(config);
        conn.connect();
        boolean loggedIn = false;
        try {
            conn.addPacketListener(new MessagePacketListener(this), new PacketTypeFilter(Message.class));
            conn.addPacketListener(new IqPacketListener(this), new PacketTypeFilter(IQ.class));
            conn.login(userId, body, RESOURCE);
            loggedIn = true;
        } finally {
            if (!loggedIn) {
                conn.disconnect();
            }
        }
        connectionListener = new XmppConnectionListener(this);
        conn.addConnectionListener(connectionListener);
        connection = conn;
        Logger.debug("XMPP", "connected to " + host + " as " + userId);
        ConnectionManager.getInstance().start();
        MessageHandler.getInstance().start();
    }

    /** Remembers the user and token of a start, for later reconnects. */
    void remember(String to, String body) {
        lastTo = to;
        lastBody = body;
    }

    /** Closes the connection; closing it here does not count as a drop, so nothing reconnects. */
    public synchronized void disconnect() {
        if (connection != null) {
            XMPPConnection conn = connection;
            connection = null;
            try {
                conn.removeConnectionListener(connectionListener);
                conn.disconnect();
            } catch (Exception e) {
                Logger.debugWithException("XMPP", "disconnect fail", e);
            }
        }
    }

    /**
     * Starts the last connection again off the main thread, when the network is up and a start
     * happened before. A connection that is still up is left alone.
     */
    public void reconnect(Context context) {
        if (lastBody == null || isConnected() || !NetworkUtil.isConnected(context)) {
            return;
        }
        start(lastTo, lastBody);
    }

    /** Drops any connection and connects for the given user and token on the work thread. */
    public void start(String to, String body) {
        remember(to, body);
        workHandler.post(new StartTask(to, body));
    }

    /** Sends a packet; false when there is no connection. */
    public synchronized boolean sendPacket(Packet packet) {
        if (!isConnected()) {
            return false;
        }
        connection.sendPacket(packet);
        return true;
    }

    /** A sender from the stored user to targetId; its messages carry the given name and avatar. */
    public MessageSender getSender(String targetId, String name, String avatar) {
        return new MessageSender(PreferenceUtil.getString("userID", ""), targetId, null, name, avatar);
    }
}
