package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.OtherUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P3: a company page opens (its id a page number) and leads to its staff, related companies and details. */
@RunWith(RobolectricTestRunner.class)
public class CompanyStaffActivityTest {
    private final AppServer server = new AppServer();

    @Before
    public void signIn() throws Exception {
        server.start(0);
        MeTab.signIn(server, "10019", "13800000000", "Li Lei");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void companyPageLeadsToStaffRelatedCompaniesAndDetails() throws Exception {
        // Wang works at Beta now and once worked at Acme, where I work
        String wang = server.addAccount("10020", "13800000002", "pw", "Wang");
        OtherUser.ask(server, "profile/updateUserProfile", "token", wang, "company", "Beta");
        String acme = String.valueOf(OtherUser.ask(server, "profile/addUserCompany", "token", wang, "company", "Acme",
                "start_time", "2001-01", "end_time", "2005-01", "isCurrent", "0").getJSONObject("data").getLong("page_id"));
        ProfileActivity page = MeTab.open(acme, "Acme");
        assertTrue(MeTab.card(page) instanceof CompanyProfileFragment);

        page.findViewById(R.id.layout_company_staff_list).performClick();
        CompanyStaffActivity staff = Robolectric.buildActivity(CompanyStaffActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        Waits.until(() -> staff.adapter.getCount() > 0);
        assertEquals(1, staff.adapter.getCount());
        assertEquals(staff.getString(R.string.onceworked, "1"), staff.onceWorkedText.getText().toString());

        page.findViewById(R.id.layout_related_company_list).performClick();
        RelatedCompanyActivity related = Robolectric.buildActivity(RelatedCompanyActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        Waits.until(() -> related.adapter.getCount() > 0);
        assertEquals("Beta", ((com.pellezo.mobile.model.entity.BaseUser) related.adapter.getItem(0)).getDisplayName());

        page.findViewById(R.id.layout_content).performClick();
        CompanyProfileDetailActivity detail = Robolectric.buildActivity(CompanyProfileDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        Waits.until(() -> server.requests().contains("profile/pageDetail") && "Acme".equals(detail.user.getDisplayName()));
        assertEquals("Acme", detail.user.getDisplayName());
    }
}
