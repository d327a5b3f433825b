package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.view.WithClearerEditText;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** P5: from the Me tab, an email (a malformed one refused first) and a mobile number are added; the card shows them, also after the tab's reload. */
@RunWith(RobolectricTestRunner.class)
public class EditContactInfoActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        MeTab.signIn(server, "10014", "13800000000", "Li Lei");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The card's add-contact row and the type picked in its list: the editor, with a new empty row of that type. */
    private static EditContactInfoActivity add(ProfileActivity me, String type) {
        me.findViewById(R.id.add_more_contact).performClick();
        ListView types = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        for (int i = 0; i < types.getCount(); i++) {
            if (type.equals(types.getItemAtPosition(i))) {
                types.performItemClick(null, i, 0);
            }
        }
        return Robolectric.buildActivity(EditContactInfoActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
    }

    private static WithClearerEditText empty(EditContactInfoActivity editor, String type) {
        for (int i = 0; i < editor.itemContainer.getChildCount(); i++) {
            View row = editor.itemContainer.getChildAt(i);
            TextView label = (TextView) row.findViewById(R.id.tv_label);
            WithClearerEditText field = (WithClearerEditText) row.findViewById(R.id.et_content);
            if (label != null && type.equals(label.getText().toString()) && field.getContent().isEmpty()) {
                return field;
            }
        }
        return null;
    }

    private static String contacts(ProfileActivity me) {
        LinearLayout list = MeTab.card(me).detailInfoLayout;
        String shown = "";
        for (int i = 1; i < list.getChildCount(); i++) {
            shown += ((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText() + ";";
        }
        return shown;
    }

    @Test
    public void contactsAddedShowOnTheCardAfterReload() throws Exception {
        ProfileActivity me = MeTab.open("10014", "Li Lei");
        EditContactInfoActivity editor = add(me, me.getString(R.string.email));
        WithClearerEditText email = empty(editor, me.getString(R.string.email));
        email.setContent("li.lei@");
        editor.findViewById(R.id.btn_save).performClick();
        // refused: the malformed-email notice, nothing saved
        assertEquals(Integer.valueOf(1), shadowOf(editor).getLastShownDialogId());
        assertFalse(editor.isFinishing() || server.requests().contains("profile/updateUserProfile"));
        email.setContent("li.lei@example.com");
        editor.findViewById(R.id.btn_save).performClick();
        MeTab.saved(me, editor);
        editor = add(me, me.getString(R.string.mobilephone));
        empty(editor, me.getString(R.string.mobilephone)).setContent("13911112222");
        editor.findViewById(R.id.btn_save).performClick();
        MeTab.saved(me, editor);
        assertEquals("13911112222;li.lei@example.com;", contacts(me));
        ProfileActivity again = MeTab.open("10014", "Li Lei");
        Waits.until(() -> contacts(again).equals("13911112222;li.lei@example.com;"));
        assertEquals("13911112222;li.lei@example.com;", contacts(again));
        assertTrue(server.requests().contains("profile/updateUserProfile"));
    }
}
