package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Services;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.service.JwMobileService;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.OtherUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P7 and P1: from the Me tab, work entries added, edited and deleted show on the card after reloads and the app's start; the colleague prompt ignored stays gone. */
@RunWith(RobolectricTestRunner.class)
public class EditProfessionActivityTest {
    private final AppServer server = new AppServer();
    private String token;

    @Before
    public void signIn() throws Exception {
        server.start(0);
        // a colleague already at Acme, then me
        MeTab.signIn(server, "10017", "13800000001", "Han Meimei");
        token = MeTab.signIn(server, "10016", "13800000000", "Li Lei");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void save(ProfileActivity me, View opener, String title, String company) throws InterruptedException {
        EditProfessionActivity activity = MeTab.editor(me, opener, EditProfessionActivity.class);
        // the base screen's first two fields hold the title and the company here
        activity.schoolEditText.setContent(title);
        activity.majorEditText.setContent(company);
        activity.startTimeValueView.setText("2010-03");
        activity.findViewById(R.id.btnRight).performClick();
        MeTab.saved(me, activity);
    }

    private static void shows(String rows, ProfileActivity me) throws InterruptedException {
        Waits.until(() -> rows.equals(MeTab.rows(MeTab.card(me).professionListLayout)));
        assertEquals(rows, MeTab.rows(MeTab.card(me).professionListLayout));
    }

    @Test
    public void workEntriesShowAfterReloadsAndTheIgnoredColleaguePromptStaysGone() throws Exception {
        ProfileActivity me = MeTab.open("10016", "Li Lei");
        LinearLayout list = MeTab.card(me).professionListLayout;
        save(me, me.findViewById(R.id.add_more_profession), "Engineer", "Acme");
        save(me, me.findViewById(R.id.add_more_profession), "Engineer", "Beta");
        shows("Engineer Beta;Engineer Acme !;", me);
        // P1: 忽略 on the colleague prompt
        list.getChildAt(2).findViewById(R.id.ivIgnore).performClick();
        shows("Engineer Beta;Engineer Acme;", me);
        assertTrue(server.requests().contains("profile/cancelQuestion"));
        // Beta edited, Acme deleted from its editor through the confirm dialog
        save(me, list.getChildAt(1).findViewById(R.id.layout_inner), "Manager", "Beta");
        shows("Manager Beta;Engineer Acme;", MeTab.open("10016", "Li Lei"));
        MeTab.delete(me, list.getChildAt(2), EditProfessionActivity.class);
        shows("Manager Beta;", me);
        assertEquals(1, OtherUser.ask(server, "profile/myProfile", "token", token).getJSONObject("data").getJSONArray("userCompanyList").length());
        // the tab again; then the app's start (its profile sync stores the work entries anew) and the tab
        shows("Manager Beta;", MeTab.open("10016", "Li Lei"));
        me.startService(new Intent(me, JwMobileService.class).setAction("ACTION_SYNC_MY_PROFILE"));
        Services.runStarted();
        shows("Manager Beta;", MeTab.open("10016", "Li Lei"));
    }
}
