/*
 * Parses incoming query IQs into ServerQueryIQ. It reads pull-parser events until the closing
 * query tag and copies the text of each server element into the result.
 */
package com.pellezo.mobile.message.query;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ServerQueryIQProvider implements IQProvider {

    @Override
    public final IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        ServerQueryIQ iq = new ServerQueryIQ();
        // The loop has no other exit, so it relies on the closing query tag to stop.
        while (true) {
            int eventType = parser.next();
            // With several server elements, each one overwrites the last, so the final value wins.
            if (eventType == XmlPullParser.START_TAG && "server".equals(parser.getName()))
                iq.setServer(parser.nextText());
            else if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) break;
        }
        return iq;
    }
}
