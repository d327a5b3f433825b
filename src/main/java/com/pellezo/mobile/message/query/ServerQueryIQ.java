/*
 * Holds the server value carried in a query IQ. It renders the value as <query
 * xmlns="urn:xmpp:cxfr"><server>value</server></query>, and ServerQueryIQProvider fills it when
 * parsing.
 */
package com.pellezo.mobile.message.query;

import org.jivesoftware.smack.packet.IQ;

public final class ServerQueryIQ extends IQ {
    public final String getServer() {
        return this.server;
    }

    public final void setServer(String server) {
        this.server = server;
    }

    private String server;

    @Override
    public final String getChildElementXML() {
        // The value is appended as it stands, with no XML escaping.
        StringBuffer buf = new StringBuffer();

        buf.append("<query").append(" xmlns=\"urn:xmpp:cxfr")
                .append("\">");
        buf.append("<server>").append(this.server).append("</server>");
        buf.append("</query").append(">");

        return buf.toString();
    }
}
