/*
 * Shared base for profile-editing screens. onCreate reads the launch extras, loads the signed-in
 * user's stored profile into a fresh User, and wires the back and save buttons; subclasses then
 * fill in user and call saveProfile. saveProfile either adds a profile or updates the existing
 * one, behind a single reusable progress dialog. onProfileSaved decides what follows a save: while
 * the subclass reports pending work, only its first call submits one Profession built from the
 * user's company, department and title; otherwise it returns RESULT_OK and closes. onClick sends
 * taps on a field row to an industry or area picker, or to an account-binding flow.
 */
package com.pellezo.mobile.activity.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.account.OauthActivity4Scope;
import com.pellezo.mobile.activity.account.RennLoginActivity;
import com.pellezo.mobile.activity.settings.AccountBindActivity;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.picture.PictureActivity;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AreaWheelWindow;
import com.pellezo.mobile.view.IndustryWheelWindow;
import com.pellezo.mobile.view.WithClearerEditText;

import java.util.ArrayList;

public abstract class EditProfileBaseActivity extends PictureActivity implements OnClickListener {
    /**
     * Set from the result of UserDao.loadSelf in onCreate. When false, saveProfile adds a new
     * profile; when true, it updates the existing one.
     */
    protected boolean hasLocalProfile;

    protected Context context;

    /**
     * Content view of the last industry row tapped, handed to the IndustryWheelWindow as its
     * target.
     */
    protected TextView valueView;

    /**
     * Created on the first saveProfile call and reused afterwards. saveCount is not reset anywhere
     * in this class.
     */
    protected ProgressDialog progressDialog;
    protected int saveCount;

    protected User user;

    private Button backButton;

    protected IndustryWheelWindow industryWindow;

    protected AreaWheelWindow areaWindow;

    protected String label;

    /**
     * Request codes passed when onClick launches the weibo binding screens.
     */
    protected final int weiboRequestCode = 1013;
    protected final int bindRequestCode = 1014;

    protected DisplayHelper settingsHelper;

    /**
     * Stays -1 only when the activity is started without extras; Bundle.getInt yields 0 if extras
     * exist but lack the key.
     */
    protected int relativePos = -1;

    protected int mode = 0;

    /**
     * Replaced on every saveProfile call and used only on the update path.
     */
    JsonHandler<CommentListResponse> apiCallback;

    // 仍有待保存的内容时只提交一次职业信息，否则结束页面
    static void onProfileSaved(EditProfileBaseActivity activity) {
        // Example: the first call with work pending moves saveCount from 0 to 1 and submits the
        // profession; a second call moves it to 2 and only dismisses the dialog.
        if (activity.isSavePending()) {
            activity.saveCount++;
            if (activity.saveCount == 1) {
                Profession profession = new Profession();
                profession.setUserId(activity.user.getUserId());
                // Every submission gets a fresh id, status and order "0", and empty start and end
                // times.
                profession.setId(CommonUtil.generateId());
                profession.setStatus("0");
                profession.setCompany(activity.user.getCompany());
                profession.setDepartment(activity.user.getDepartment());
                profession.setTitle(activity.user.getTitle());
                profession.setEndTime("");
                profession.setStartTime("");
                profession.setOrder("0");
                ProfileApi.addUserCompany(profession, new AddProfessionCallback(activity, profession));
            } else {
                CommonUtil.dismissDialog(activity, activity.progressDialog);
            }
        } else {
            activity.setResult(RESULT_OK);
            CommonUtil.dismissDialog(activity, activity.progressDialog);
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, label stays null and relativePos keeps -1.
        if (getIntent() != null && getIntent().getExtras() != null) {
            label = getIntent().getExtras().getString("label");
            relativePos = getIntent().getExtras().getInt("relativePos");
        }

        context = this;
        user = new User();
        // userId comes from the parent class; the type is set before loadSelf fills the remaining
        // fields.
        user.setUserId(userId);
        user.setUserType("1");
        hasLocalProfile = UserDao.loadSelf(context, user);

        settingsHelper = DisplayHelper.getInstance(context);

        // The subclass must have set a layout with btn_back and btn_save before calling
        // super.onCreate; otherwise findViewById returns null and setOnClickListener throws.
        backButton = (Button) findViewById(R.id.btn_back);
        Button saveButton = (Button) findViewById(R.id.btn_save);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        findViewById(R.id.title_bar).setFocusable(true);
        findViewById(R.id.title_bar).setFocusableInTouchMode(true);
    }

    /**
     * Read by onProfileSaved to choose between submitting the profession and finishing.
     */
    protected abstract boolean isSavePending();

    protected final void saveProfile() {
        // With no network, a toast is shown and nothing else happens: no dialog and no request.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showMessage(this.getApplicationContext(),
                    getString(R.string.tip_network_error));
            return;
        }

        if (progressDialog == null) {
            // Indeterminate and cancelable, so a back press can cancel it, which triggers
            // EditProfileCancelListener.
            progressDialog = ProgressDialog.show(context, "",
                    getString(R.string.saveing), true, true);
            progressDialog
                    .setOnCancelListener(new EditProfileCancelListener(this));
        } else {
            progressDialog.show();
        }

        EditProfileUpdateCallback callback = new EditProfileUpdateCallback(this);
        apiCallback = new EditProfileSaveCallback(this);

        // No local profile means a first save, so the add call is used with the update-style
        // callback.
        if (!hasLocalProfile) {
            ProfileApi.addUserProfile(userId, user, callback);
        } else {
            ProfileApi.updateUserProfile(userId, user, apiCallback);
        }
    }

    @Override
    public void onPictureResult(int pictureId, Object data) {
    }

    /**
     * Inserts field after every item whose type is less than or equal to its own, so items of the
     * same type keep their arrival order. Returns the insert index, or -1 when either argument is
     * null. Example: types [1,2,2,5] with a new 2 skip 1, 2 and 2, stop at 5, and insert at index
     * 3. The list stays sorted only if it was already ascending by type.
     */
    protected static int insertSorted(ProfileFieldItem field,
                                      ArrayList<ProfileFieldItem> fieldList) {
        if (fieldList == null || field == null) {
            return -1;
        }

        int type = field.type;
        int position = 0;
        while (position < fieldList.size()) {
            int curType = fieldList.get(position).type;
            if (type < curType) {
                break;
            } else {
                position++;
            }
        }

        fieldList.add(position, field);
        return position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                // The keyboard is hidden before finish.
                CommonUtil.hideSoftKeyboard(this);
                finish();
            }
            break;
            // The row's tv_label text picks the action, compared against localized strings. The
            // row must contain tv_label, tv_content and et_content.
            case R.id.layout_item: {
                String label = ((TextView) v
                        .findViewById(R.id.tv_label)).getText().toString();
                View txcontent = (TextView) v
                        .findViewById(R.id.tv_content);
                WithClearerEditText edContent = (WithClearerEditText) v
                        .findViewById(R.id.et_content);
                // 点击的是整行背景而非输入框，手动让输入框获取焦点
                EditText netContent = edContent.getEditText();
                netContent.requestFocus();
                if (getString(R.string.industry).equals(label)) {
                    CommonUtil.hideSoftKeyboard(EditProfileBaseActivity.this);
                    valueView = (TextView) txcontent;
                    industryWindow = new IndustryWheelWindow(
                            EditProfileBaseActivity.this, valueView, false);
                    industryWindow.showAtLocation(
                            (View) findViewById(R.id.layout_edit), Gravity.BOTTOM, 0,
                            0);
                } else if (getString(R.string.area).equals(label)) {
                    CommonUtil.hideSoftKeyboard(EditProfileBaseActivity.this);
                    areaWindow = new AreaWheelWindow(
                            EditProfileBaseActivity.this, (TextView) txcontent,
                            false);
                    areaWindow.showAtLocation((View) findViewById(R.id.layout_edit),
                            Gravity.BOTTOM, 0, 0);
                } else if (getString(R.string.weibo_sina).equals(label)) {
                    String content = ((TextView) txcontent).getText().toString();
                    // A row whose text still reads as not bound starts OAuth in bind mode.
                    // Otherwise the current account text is passed to AccountBindActivity.
                    if (content.equals(EditProfileBaseActivity.this
                            .getString(R.string.no_bind))) {
                        Intent oauthIntent = new Intent(
                                context,
                                OauthActivity4Scope.class);
                        oauthIntent.putExtra("weibo_action", "bind_weibo");
                        startActivityForResult(oauthIntent, weiboRequestCode);
                    } else {
                        AccountBindActivity.start(EditProfileBaseActivity.this,
                                "pref_my_account_key_weibo", content,
                                bindRequestCode);
                    }
                } else if (getString(R.string.pref_my_account_item_renren)
                        .equals(label)) {
                    String content = ((TextView) txcontent).getText().toString();
                    // The same pattern as weibo, with request code 1414 used in both branches.
                    if (content
                            .equals(getString(R.string.pref_my_account_not_bind_renren_edit))) {
                        Intent renrenLoginIntent = new Intent(
                                EditProfileBaseActivity.this,
                                RennLoginActivity.class);
                        renrenLoginIntent.putExtra(
                                RennLoginActivity.ACTION_KEY,
                                RennLoginActivity.ACTION_RENN_BIND);
                        EditProfileBaseActivity.this.startActivityForResult(
                                renrenLoginIntent, 1414);
                    } else {
                        AccountBindActivity.start(EditProfileBaseActivity.this,
                                "pref_my_account_key_renren", content,
                                1414);
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}
