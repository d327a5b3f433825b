/*
 * Reuses the education form to add, edit or delete one work entry, relabeling its rows and
 * aliasing its three text fields. onCreate loads an existing Profession from ProfessionDao when
 * the intent carries a professionId; otherwise it starts a new one, and isNew decides between add
 * and update on Save. With AppConfig.syncEnabled set, Save calls the server and returns; otherwise
 * it writes locally, starts MessageService and closes at once. A company suggestion popup is
 * created on the first window focus and dismissed on any touch or on destroy. The EventBus
 * registration made in onCreate lets a "scrollToTop" event scroll the form, and onDestroy
 * unregisters it.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.CompanySuggestPopup;
import com.pellezo.mobile.view.JwAlertDialog;
import com.pellezo.mobile.view.WithClearerEditText;
import com.loopj.android.http.RequestParams;

public class EditProfessionActivity extends EditHistoryBaseActivity implements View.OnClickListener {
    /**
     * These only alias the base class's school, major and degree fields, which onCreate relabels;
     * the names do not match the rows they fill.
     */
    private WithClearerEditText companyEditText;
    private WithClearerEditText departmentEditText;
    private WithClearerEditText titleEditText;

    /**
     * Null until the first window focus, so every use checks for null.
     */
    private CompanySuggestPopup dropdownPopup;

    Profession profession;

    Context activityContext;

    private String professionId;
    /**
     * False once a professionId arrives in the intent; it selects the update request or
     * updateProfession.
     */
    private boolean isNew = true;
    /**
     * Counts how often the window gained focus; only the first gain builds the popup.
     */
    public int focusCount;
    boolean updated = false;

    // 请求服务器删除当前职业经历
    void deleteProfession() {
        // Sends the user id and record id as GET parameters to the delete request, with
        // DeleteProfessionCallback receiving the response. profession is never null after
        // onCreate.
        String currentUserId = userId;
        String id = profession.getProfessionId();
        DeleteProfessionCallback deleteCallback = new DeleteProfessionCallback(this, this, true);
        RequestParams params = new RequestParams();
        params.put("userId", currentUserId);
        params.put("id", id);
        ApiClient.get("http://api.cardapp.example/profile/deleteUserCompany", params, deleteCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base onCreate binds the fields used below.
        super.onCreate(savedInstanceState);
        activityContext = this;
        dateBiggerTip = getString(R.string.enter_company_date_bigger);
        dateLessTip = getString(R.string.exit_company_date_less);

        if (getIntent() != null) {
            // An existing record is looked up by the inherited userId and this id. If no
            // professionId is given, the screen stays in add mode.
            professionId = getIntent().getStringExtra("professionId");
            if (professionId != null) {
                profession = ProfessionDao.getProfession(activityContext, userId, professionId);
                isNew = false;
                deleteLayout.setVisibility(View.VISIBLE);
                deleteTextView.setText(getString(R.string.deleteProfession));
            }
        }
        if (profession == null) {
            profession = new Profession();
        }
        // Relabels the rows: the school row becomes title, major becomes company and degree
        // becomes department.
        titleView.setText(getString(R.string.my_profession));
        schoolLabelView.setText(getString(R.string.title));
        majorLabelView.setText(getString(R.string.company));
        degreeLabelView.setText(getString(R.string.department));
        startTimeLabelView.setText(getString(R.string.work_start_time));
        endTimeLabelView.setText(getString(R.string.work_end_time));

        // Following those labels, companyEditText holds the title, departmentEditText holds the
        // company and titleEditText holds the department, both when loading and when saving.
        companyEditText = schoolEditText;
        departmentEditText = majorEditText;
        titleEditText = degreeEditText;
        companyEditText.hideClearer();
        departmentEditText.hideClearer();
        companyEditText.setContent(profession.getTitle());
        // Puts the cursor at the end of the loaded title.
        companyEditText.setCursorPosition(profession.getTitle().length());
        departmentEditText.setContent(profession.getCompany());
        titleEditText.setContent(profession.getDepartment());
        startTimeValueView.setText(profession.getStartTime());
        endTimeValueView.setText(profession.getEndTime());
        titleEditText.hideClearer();
        // Needed for onEventMainThread to get events; onDestroy unregisters it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnRight:
            boolean isSaveTitle = true;
            // 当两者都为空时，不保存
            if (TextUtils.isEmpty(companyEditText.getContent().trim()) && TextUtils.isEmpty(departmentEditText.getContent().trim())) {
                isSaveTitle = false;
            }

            if (isSaveTitle) {
                // The network check comes before any field of profession is changed, so a failed
                // save leaves the object untouched.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.showMessage(getApplicationContext(), getString(R.string.tip_network_error));
                    return;
                }
                profession.setUserId(userId);
                if (TextUtils.isEmpty(profession.getProfessionId())) {
                    profession.setProfessionId(CommonUtil.randomId());
                }
                // A missing company id is sent as "0".
                if (TextUtils.isEmpty(profession.getCompanyId())) {
                    profession.setCompanyId("0");
                }
                profession.setTitle(companyEditText.getContent().trim());
                profession.setCompany(departmentEditText.getContent().trim());
                profession.setDepartment(titleEditText.getContent().trim());
                profession.setStartTime(startTimeValueView.getText().toString().trim());
                profession.setEndTime(endTimeValueView.getText().toString().trim());

                // isCurrent is "1" only when the end time exactly matches the untilNow string; for
                // example, a typed year gives "0".
                if (profession.getEndTime().equals(getString(R.string.untilNow))) {
                    profession.setCurrent("1");
                } else {
                    profession.setCurrent("0");
                }
                // With sync enabled, only the server is written; the return skips the local
                // database, the sync service and finish.
                if (AppConfig.syncEnabled) {
                    if (isNew) {
                        ProfileApi.addUserCompany(profession, new ProfessionSaveCallback(this, EditProfessionActivity.this, true));
                    } else {
                        ProfessionUpdateCallback updateCallback = new ProfessionUpdateCallback(this, EditProfessionActivity.this, true);
                        RequestParams params = new RequestParams();
                        params.put("userId", profession.getUserId());
                        params.put("id", profession.getProfessionId());
                        params.put("company", profession.getCompany());
                        params.put("title", profession.getTitle());
                        params.put("department", profession.getDepartment());
                        // work_desc is not edited on this screen and is sent as loaded.
                        params.put("work_desc", profession.getWorkDesc());
                        params.put("start_time", CommonUtil.formatDateParam(profession.getStartTime()));
                        params.put("end_time", CommonUtil.formatDateParam(profession.getEndTime()));
                        params.put("isCurrent", profession.getCurrent());
                        ApiClient.post("https://api.cardapp.example/profile/updateUserCompany", params, updateCallback);
                    }
                    return;
                }

                if (isNew) {
                    // Local path: markNew or markUpdated is called before ProfessionDao writes the
                    // record.
                    profession.markNew();
                    ProfessionDao.insertProfession(activityContext, profession);
                } else {
                    profession.markUpdated();
                    ProfessionDao.updateProfession(activityContext, profession);
                }
                setResult(RESULT_OK);
                // 通知服务尝试同步数据
                Intent intent = new Intent(getApplicationContext(), MessageService.class);
                // Starts MessageService with the "mobile.sync.start" action after the local write.
                intent.setAction("mobile.sync.start");
                startService(intent);
                setResult(RESULT_OK);
                // Unlike the education screen, this one closes immediately.
                finish();
            } else {
                // Shown only when both the title field and the company field are empty.
                ToastUtil.showMessage(getApplicationContext(), getString(R.string.input_com_or_title));
                companyEditText.requestFocus();
            }
            break;
        case R.id.btn_delete:
            showDialog(1003, null);
            break;
        default:
            super.onClick(view);
            break;
        }
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        if (hasFocus) {
            focusCount++;

            // Built on the first focus gain because view widths are zero before layout. The popup
            // reads departmentEditText (the company), is anchored to majorLayout and takes its
            // width from the tvMajor label converted to dp.
            if (focusCount == 1) {
                dropdownPopup = new CompanySuggestPopup(activityContext, userId, departmentEditText, majorLayout, null);
                dropdownPopup.setPopupWidth(10, DisplayHelper.getInstance(activityContext).pxToDp(findViewById(R.id.tvMajor).getWidth()), 10);
                dropdownPopup.setFocusReturnView(findViewById(R.id.layout_title));
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch anywhere first closes the suggestion popup, then dispatches as usual.
        if (dropdownPopup != null && dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Closing the popup here keeps its window from outliving the activity.
        if (dropdownPopup != null && dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        JwAlertDialog dialog = null;
        // Only id 1003 builds a dialog; other ids return null.
        switch (id) {
        case 1003:
            dialog = new AlertDialogBuilder(activityContext).setTitle(getString(R.string.deleteProfession))
                    .setMessage(getString(R.string.delete_profes_notice))
                    .setPositiveButton(getString(R.string.delete), new ProfessionDialogClickListener(EditProfessionActivity.this))
                    .setNegativeButton(getString(R.string.cancel), null).build();
            break;
        }
        return dialog;
    }

    /**
     * With greenrobot EventBus, this method gets every posted event on the main thread; only the
     * string "scrollToTop" is acted on.
     */
    public void onEventMainThread(Object event) {
        if ("scrollToTop".equals(event)) {
            int statusBarHeight = CommonUtil.statusBarHeight(this);
            int[] location = new int[2];
            int titleHeight = findViewById(R.id.layout_title).getHeight();
            majorLayout.getLocationInWindow(location);
            // Scrolls only when majorLayout lies below the title bar and status bar. For example,
            // y 900, title 120 and status bar 60 scroll the view to 720, which puts the row just
            // under the title.
            if (location[1] > titleHeight + statusBarHeight) {
                findViewById(R.id.edit_scrollview).scrollTo(0, location[1] - titleHeight - statusBarHeight);
            }
        }
    }
}
