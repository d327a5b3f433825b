package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.standin.AppServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P7: from the Me tab, two work entries are added on the server, the one with a colleague there gets the colleague prompt (dismissed), and both survive the tab's reload. */
@RunWith(RobolectricTestRunner.class)
public class EditProfessionActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        // a colleague already at Acme, then me
        MeTab.signIn(server, "10017", "13800000001", "Han Meimei");
        MeTab.signIn(server, "10016", "13800000000", "Li Lei");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void workEntriesAreAddedAndStayAfterReload() throws Exception {
        ProfileActivity me = MeTab.open("10016", "Li Lei");
        for (String company : new String[] { "Acme", "Beta" }) {
            me.findViewById(R.id.add_more_profession).performClick();
            EditProfessionActivity activity = Robolectric.buildActivity(EditProfessionActivity.class,
                    shadowOf(me).getNextStartedActivity()).setup().get();
            // the base screen's first two fields hold the title and the company here
            activity.schoolEditText.setContent("Engineer");
            activity.majorEditText.setContent(company);
            activity.startTimeValueView.setText("2010-03");
            activity.findViewById(R.id.btnRight).performClick();
            Waits.until(activity::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
        ArrayList<Profession> stored = new ArrayList<Profession>();
        ProfessionDao.getProfessions(me, "10016", stored);
        String colleaguePrompts = "";
        Profession acme = null;
        for (Profession p : stored) {
            colleaguePrompts += p.getCompany() + "=" + p.getHasColNotice() + " ";
            acme = p.getCompany().equals("Acme") ? p : acme;
        }
        assertTrue(colleaguePrompts, colleaguePrompts.contains("Acme=1") && colleaguePrompts.contains("Beta=0"));
        // P1: the colleague prompt dismissed (its ignore button's call)
        View row = new View(me);
        MeTab.card(me).completeProfession(row, row, row, acme);
        Waits.until(() -> "0".equals(ProfessionDao.getProfession(me, "10016", stored.get(0).getProfessionId()).getHasColNotice())
                && "0".equals(ProfessionDao.getProfession(me, "10016", stored.get(1).getProfessionId()).getHasColNotice()));
        assertTrue(server.requests().contains("profile/cancelQuestion"));
        MeTab.open("10016", "Li Lei");
        stored.clear();
        ProfessionDao.getProfessions(me, "10016", stored);
        assertEquals(2, stored.size());
    }
}
