/*
 * Builds a ping IQ addressed to "msg.example". Its child element renders as <ping
 * xmlns="urn:xmpp:ping"/>.
 */
package com.pellezo.mobile.message.query;

import org.jivesoftware.smack.packet.IQ;

public final class PingIQ extends IQ {
    public static String PING_ELEMENT = "ping";
    public static String PING_NAMESPACE = "urn:xmpp:ping";

    public PingIQ() {
        super();
        this.setTo("msg.example");
    }

    /**
     * The no-argument constructor runs first, so the recipient is set before the packet ID is
     * replaced.
     */
    public PingIQ(String packetId) {
        this();
        this.setPacketID(packetId);
    }

    @Override
    public final String getChildElementXML() {
        return "<" + PING_ELEMENT + " xmlns=\"" + PING_NAMESPACE + "\"/>";
    }
}
