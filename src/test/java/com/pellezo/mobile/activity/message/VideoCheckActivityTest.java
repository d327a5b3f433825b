package com.pellezo.mobile.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.message.MessageHandler;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.io.StringReader;
import java.util.Arrays;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** M9: stored video review notices are listed with their results, and clearing them empties the store. */
@RunWith(RobolectricTestRunner.class)
public class VideoCheckActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        PreferenceUtil.putString("userID", "10017");
        PreferenceUtil.putString("token", server.addAccount("10017", "13800000000", "secret1", "Li Lei"));
        PreferenceUtil.commit();
        // the video server's notices, as the chat delivers them: one video passed (1), one refused (-1)
        for (String[] video : new String[][] { { "Trip", "1" }, { "Walk", "-1" } }) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader("<message type='normal' from='1314@msg.example' to='10017@msg.example'><body type='spnotify'>"
                    + "{\"desc\":\"" + video[0] + "\",\"status\":\"" + video[1] + "\",\"vid\":\"v1\"}</body></message>"));
            parser.next();
            MessageHandler.getInstance().handleXmppMessage((Message) PacketParserUtils.parseMessage(parser));
        }
        Waits.until(() -> MessageDao.getVideoMessages(RuntimeEnvironment.getApplication(), "10017").size() == 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void videosAreListedAndClearedAfterConfirming() throws Exception {
        VideoCheckActivity activity = Robolectric.buildActivity(VideoCheckActivity.class).setup().get();
        assertEquals(2, activity.videos.size());
        String[] shown = { "", "" };
        for (int i = 0; i < 2; i++) {
            View row = activity.videoAdapter.getView(i, null, null);
            shown[i] = ((TextView) row.findViewById(R.id.desc)).getText() + " " + ((TextView) row.findViewById(R.id.status)).getText();
        }
        assertTrue(Arrays.asList(shown).toString(), Arrays.asList(shown).containsAll(Arrays.asList(
                "Trip " + activity.getString(R.string.video_audit_success), "Walk " + activity.getString(R.string.video_audit_fail))));

        activity.findViewById(R.id.clear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog's button runs on the main looper; other screens' requests may reach the server too
        Waits.until(() -> server.requests().contains("letter/del"));

        assertTrue(activity.isFinishing());
        assertTrue(MessageDao.getVideoMessages(activity, "10017").isEmpty());
        assertTrue(server.requests().contains("letter/del"));
    }
}
