/*
 * Lists a company's staff through ProfileApi.getPageEmployees, loading the first page and later
 * pages with separate callbacks. The "from" extra picks the list. start sets it to once_worked,
 * which adds a tappable header and sends 0 as the list kind. Tapping that header reopens this
 * activity without "from", which gives the worked-staff title, no header and kind 1.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.util.StringUtil;

public class CompanyStaffActivity extends BaseVisitLikeActivity {
    /**
     * Sent unchanged with every request: 1 by default and 0 when opened with from = once_worked.
     * The paging position travels in a separate argument.
     */
    private int page = 1;

    public static void start(Activity anyStartActivity, String targetId, String name) {
        Intent i = new Intent(anyStartActivity, CompanyStaffActivity.class);
        i.putExtra("targetId", targetId);
        i.putExtra("name", name);
        i.putExtra("from", "once_worked");
        anyStartActivity.startActivity(i);
    }

    @Override
    protected final void initViews() {
        View header2 = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.head_once_worked,
                        null);
        onceWorkedHeader = (RelativeLayout) header2.findViewById(R.id.layout_header);
        onceWorkedText = (TextView) header2.findViewById(R.id.tvOnceWorked);
        onceWorkedHeader.setOnClickListener(this);

        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                titleView.setText(StringUtil.formatNameWithSuffix(getApplicationContext(), getIntent()
                        .getStringExtra("name"), getString(R.string.staff)));
            } else {
                titleView.setText(getString(R.string.company_staff));
            }
            // Without from = once_worked, the title set just above is overwritten with
            // worked_staff, whatever the name.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))
                    && getIntent().getStringExtra("from").equals("once_worked")) {
                listView.addHeaderView(header2);
                page = 0;
            } else {
                titleView.setText(getString(R.string.worked_staff));
            }
            // loginUserId holds the company page id from targetId and is the target of every
            // request.
            loginUserId = getIntent().getStringExtra("targetId");
        }
        autoRefresh = false;
    }

    @Override
    protected final void loadInitialData() {
        // The first load passes an empty position string; later pages pass currentPage as text.
        ProfileApi.getPageEmployees(currentUserId, loginUserId, "", page,
                new CompanyStaffFirstPageCallback(this, this, true));
    }

    @Override
    protected final void loadPage(int currentPage) {
        ProfileApi.getPageEmployees(currentUserId, loginUserId,
                currentPage + "", page,
                new CompanyStaffNextPageCallback(CompanyStaffActivity.this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_header:
                // Reopens with the name and the same page id but no "from" extra, so the new
                // screen takes the worked-staff branch.
                startActivity(new Intent(this, CompanyStaffActivity.class)
                        .putExtra("name", getIntent().getStringExtra("name"))
                        .putExtra("targetId",
                                loginUserId));
                break;
        }
    }

    @Override
    public final void onDataEmpty() {

    }

}
