package com.pellezo.mobile.message.query;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerQueryIQTest {

    /** The redirect query the server sends is read back by the provider; the last server wins. */
    @Test
    public void redirectQueryIsReadBack() throws Exception {
        ServerQueryIQ sent = new ServerQueryIQ();
        sent.setServer("10.0.0.1:5222");
        String xml = sent.getChildElementXML().replace("</query>", "<server>chat2:5222</server></query>");

        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        parser.next();
        ServerQueryIQ read = (ServerQueryIQ) new ServerQueryIQProvider().parseIQ(parser);
        assertEquals("chat2:5222", read.getServer());
    }
}
