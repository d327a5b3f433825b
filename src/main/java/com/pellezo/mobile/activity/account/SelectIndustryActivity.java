/*
 * Lets the user pick one top-level industry and saves it as their favourite. onCreate shows a
 * loading dialog and starts JwMobileService to request static data. The list stays empty until a
 * "loadindustry.finished" EventBus event arrives; that event loads top industries from
 * IndustryDao, preselects one and hides the dialog. The finish button posts the chosen industry's
 * JSON to the profile API with IndustrySaveCallback. The stored "current_lead_step" and the "from"
 * extra decide the guide step and whether back leaves quietly or asks to log out.
 */
package com.pellezo.mobile.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.LoadingDialog;
import com.pellezo.mobile.activity.friends.FriendsRecommendActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.db.IndustryDao;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.service.JwMobileService;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class SelectIndustryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate so other code can reach the current screen. It is cleared in onDestroy.
     */
    public static SelectIndustryActivity instance = null;
    /**
     * Replaced as a whole by the event handler; selectedIndex indexes into it.
     */
    ArrayList<Industry> industries;
    private ExpandableListView listView;
    IndustryExpandableAdapter adapter;
    /**
     * Defaults to 0, so the first industry is the fallback selection.
     */
    int selectedIndex;
    /**
     * Holds the "from" extra; "feed_industry" marks entry from the feed rather than from the
     * guided setup.
     */
    String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        final int currentLeadStep = PreferenceUtil.getInt("current_lead_step", 0);
        // When the screen is opened from anywhere but the feed, guide step 2 starts
        // FriendsRecommendActivity on top of this screen; any other step is recorded as 1.
        if (!feedIndustryFrom.equals(this.getIntent().getStringExtra("from"))) {
            if (currentLeadStep == 2) {
                Intent intent = new Intent(this, FriendsRecommendActivity.class);
                startActivity(intent);
            } else {
                PreferenceUtil.putInt("current_lead_step", 1);
                PreferenceUtil.commit();
            }
        }

        setContentView(R.layout.select_industry);
        // Registration happens before the service start below, so the finished event can reach
        // this screen.
        EventBus.getDefault().register(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromSource = getIntent().getExtras().getString("from");
        }
        industries = new ArrayList<Industry>();

        //设置登陆标志位
        PreferenceUtil.putString("login", "1");
        PreferenceUtil.commit();
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        listView = (ExpandableListView) findViewById(R.id.expandableListView);
        listView.setGroupIndicator(null);
        adapter = new IndustryExpandableAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new IndustryGroupClickListener(this));

        // Dialog 1001 stays up until the industry event dismisses it or the user cancels it.
        showDialogSafely(1001, null);
        Intent intent = new Intent(this, JwMobileService.class);
        intent.setAction("mobile.request.static.data");
        startService(intent);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            case 1001:
                LoadingDialog dialog = new LoadingDialog(this);
                // Back cancels the dialog and runs SelectIndustryCancelListener; touches outside
                // it are ignored.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                if (args != null && !TextUtils.isEmpty(args.getString("message"))) {
                    dialog.setMessage(args.getString("message"));
                } else {
                    dialog.setMessage("");
                }
                dialog.setOnCancelListener(new SelectIndustryCancelListener(this));
                return dialog;
            case 1002:
                // The logout confirmation shown by onBackPressed; only the positive button acts,
                // through SelectIndustryLogoutListener.
                return new AlertDialogBuilder(this)
                        .setMessage(this.getString(R.string.notice_login_out))
                        .setNegativeButton(this.getString(R.string.cancel), null)
                        .setPositiveButton(this.getString(R.string.menu_exit), new SelectIndustryLogoutListener(this))
                        .create();
        }
        return null;
    }

    /** Shows a managed dialog unless the screen is closing. */
    final void showDialogSafely(int id, Bundle args) {
        if (!isFinishing()) {
            showDialog(id, args);
        }
    }

    /** Dismisses a managed dialog; one that was never shown is ignored. */
    final void dismissDialogSafely(int id) {
        try {
            dismissDialog(id);
        } catch (IllegalArgumentException e) {
            // not shown
        }
    }

    public final void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * super is not called, so neither view state nor managed dialogs are saved for re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

    /**
     * Marks the first non-null industry whose id equals the argument and records its index. With
     * no match, selectedIndex keeps its previous value. The id must not be null.
     */
    private void selectIndustryById(String id) {
        for (int i = 0; i < industries.size(); i++) {
            Industry industry = industries.get(i);
            if (industry == null) {
                continue;
            }

            if (id.equals(industry.getIndustryId())) {
                industry.setSelected(true);
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_finish:
                String InduJsonStr = "";
                String id = "";
                // The bounds check covers the empty list before loading finishes: selectedIndex 0
                // with size 0 gives null, which leads to the prompt toast.
                Industry industry = selectedIndex < industries.size() ? industries.get(selectedIndex) : null;
                if (industry != null) {
                    id = industry.getIndustryId();
                    InduJsonStr = industry.toJsonString();
                    Logger.verbose("test", "firstIndustryJsonStr =" + InduJsonStr);
                }
                // A missing industry or empty JSON shows a selection prompt instead of sending a
                // request.
                if (TextUtils.isEmpty(InduJsonStr)) {
                    ToastUtil.showMessage(this.getApplicationContext(), getString(R.string.industry_selcet_notice));
                } else {
                    String userId = this.userId;
                    // IndustrySaveCallback receives the chosen id; the request itself carries only
                    // userId and favIndustry.
                    IndustrySaveCallback callback = new IndustrySaveCallback(this, this, false, id);
                    RequestParams params = new RequestParams();
                    params.put("userId", userId);
                    params.put("favIndustry", InduJsonStr);
                    ApiClient.post("http://api.service.example/profile/updateFavIndustry", params, callback);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unregistering first means only the first "loadindustry.finished" event is handled.
     * Preselection order is: the stored interested_industry_id; then entry selectedIndex when
     * coming from the feed; then selected_industry_id; then entry selectedIndex again.
     */
    public void onEventMainThread(String event) {
        if ("loadindustry.finished".equals(event)) {
            unregisterEventBus();
            industries = IndustryDao.getTopIndustries(getApplicationContext());
            String industryId = PreferenceUtil.getUserString(userId, "interested_industry_id", "");
            if (!TextUtils.isEmpty(industryId)) {
                selectIndustryById(industryId);
            } else if (feedIndustryFrom.equals(fromSource)) {
                Industry industry = industries.get(selectedIndex);
                if (industry != null) {
                    industry.setSelected(true);
                }
            } else {
                String selectedIndustryId = PreferenceUtil.getUserString(userId, "selected_industry_id", "");
                if (TextUtils.isEmpty(selectedIndustryId)) {
                    Industry industry = industries.get(selectedIndex);
                    if (industry != null) {
                        industry.setSelected(true);
                    }
                } else {
                    selectIndustryById(selectedIndustryId);
                }
            }

            // The adapter is refreshed after the selection flags change, and only then does the
            // loading dialog close.
            adapter.notifyDataSetChanged();
            dismissDialogSafely(1001);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        // The static reference is cleared only if a later instance has not already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // From the feed, back resets the guide step to 0 and simply closes the screen; from
        // anywhere else it asks whether to log out.
        if (feedIndustryFrom.equals(fromSource)) {
            PreferenceUtil.putInt("current_lead_step", 0);
            PreferenceUtil.commit();
            finish();
        } else {
            showDialog(1002);
        }
    }

    /**
     * Although declared last, this field is initialised at construction, so it is ready when
     * onCreate compares against it.
     */
    private final String feedIndustryFrom = "feed_industry";
}
