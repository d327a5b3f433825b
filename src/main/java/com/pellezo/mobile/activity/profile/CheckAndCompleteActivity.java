/*
 * Collects a person's name, company, department, job title, area and industry, and saves them as a
 * new card. The form is prefilled either from a User passed in the intent or, when none is passed
 * and the "rrLogin" preference equals REQUEST_AUTH, from preference values. onCreate fills the
 * form and registers with EventBus. The save click validates the fields, builds a new User,
 * inserts it through UserDao, shows a progress dialog when the network is up, and submits it
 * through ProfileApi with a SaveCallback. Area and industry come from wheel popups bound to their
 * text views, and industry levels travel as tags on industryText. The company suggestion popup is
 * built on the first window focus, once view widths exist, and it is dismissed on any touch.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.account.RennLoginActivity;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.service.JwMobileService;
import com.pellezo.mobile.util.CharFilter;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AreaWheelWindow;
import com.pellezo.mobile.view.CompanySuggestPopup;
import com.pellezo.mobile.view.IndustryWheelWindow;
import com.pellezo.mobile.view.WithClearerEditText;

import de.greenrobot.event.EventBus;

public class CheckAndCompleteActivity extends BaseActivity implements
        View.OnClickListener {
    private WithClearerEditText nameInput;
    private WithClearerEditText companyInput;
    private WithClearerEditText departmentInput;
    private WithClearerEditText jobTitleInput;
    /**
     * Area and industry are plain TextViews, not inputs; their text is what validation and saving
     * read.
     */
    private TextView areaText;
    private TextView industryText;
    /**
     * Hints beside the area and industry rows; each is hidden once the matching text is neither
     * empty nor the mustfillin string.
     */
    private TextView areaSelectHint;
    private TextView industrySelectHint;
    private PopupWindow popupWindow;

    private AreaWheelWindow areaWindow;
    private IndustryWheelWindow industryWindow;
    /**
     * Card shown in the form: set from the "user" extra in onCreate, then replaced by the newly
     * built User on a valid save.
     */
    User user;
    /**
     * Card id of the passed-in user, kept only when non-empty and copied onto the new User on
     * save, so the submission carries the same card id; it stays null for a fresh form.
     */
    private String originalId;
    /**
     * Created only when saving with the network available, so it may be null when
     * dismissProgressDialog runs; that method checks for it.
     */
    ProgressDialog progressDialog;
    private TextView titleView;

    Context context;
    /**
     * Counts window focus gains so the company suggestion popup is built only on the first one.
     */
    int focusCount;
    /**
     * Takes focus before the area and industry popups open and when either of them fails
     * validation, pulling focus off the text inputs.
     */
    private EditText defaultFocusView;
    private CompanySuggestPopup companyHintWindow;

    public CheckAndCompleteActivity() {
    }

    /**
     * Static and taking the activity as an argument; it dismisses only when the dialog exists, is
     * showing, and the activity is not finishing.
     */
    static void dismissProgressDialog(CheckAndCompleteActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing() && !activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Finishing after starting PhotoSettingActivity removes this form from the back stack.
     */
    static void openPhotoSetting(CheckAndCompleteActivity activity) {
        activity.startActivity(new Intent(activity, PhotoSettingActivity.class));
        activity.finish();
    }

    /**
     * Puts the user under the "user" key, the same key onCreate reads back.
     */
    public static void launch(Activity activity, User user) {
        Intent intent = new Intent(activity, CheckAndCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sends the static-data action to JwMobileService before the layout is set; the form does
        // not wait for any reply.
        Intent intent = new Intent(this, JwMobileService.class);
        intent.setAction("mobile.request.static.data");
        startService(intent);

        setContentView(R.layout.check_complete);
        // userId defaults to "" and is used for the card's user and owner ids, for the API call
        // and for the company suggestions.
        this.userId = PreferenceUtil.getString("userID", "");
        if (getIntent() != null && getIntent().getExtras() != null) {
            user = getIntent().getExtras().getParcelable("user");
        }

        this.titleView = (TextView) this.findViewById(R.id.tvTitle);
        this.nameInput = (WithClearerEditText) this.findViewById(R.id.etName);
        this.companyInput = (WithClearerEditText) this
                .findViewById(R.id.etCompany);
        this.departmentInput = (WithClearerEditText) this
                .findViewById(R.id.etDep);
        this.jobTitleInput = (WithClearerEditText) this.findViewById(R.id.etTitle);
        this.areaText = (TextView) this.findViewById(R.id.tvArea);
        this.industryText = (TextView) this.findViewById(R.id.tvIndustry);
        this.areaSelectHint = (TextView) this.findViewById(R.id.tvAreaSelect);
        this.industrySelectHint = (TextView) this
                .findViewById(R.id.tvIndustrySelect);
        this.defaultFocusView = (EditText) this.findViewById(R.id.et_default);
        this.findViewById(R.id.layout_area).setOnClickListener(this);
        this.findViewById(R.id.layout_industry).setOnClickListener(this);
        this.findViewById(R.id.btnSave).setOnClickListener(this);
        this.findViewById(R.id.btnBack).setOnClickListener(this);

        this.context = this;
        if (this.user != null) {
            if (!TextUtils.isEmpty(this.user.getCardId())) {
                this.originalId = this.user.getCardId();
            }
            // The cursor is placed after the last character of the prefilled name.
            this.nameInput.setInputText(user.getDisplayName());
            this.nameInput.setInputSelection(user.getDisplayName().length());

            // Company, department and title may hold several values joined by "@@@", and only the
            // first segment is shown; for example "Acme@@@Acme Ltd" shows "Acme".
            if (!TextUtils.isEmpty(user.getCompany())) {
                String str[] = user.getCompany().split(
                        "@@@");
                if (str != null && str.length > 0) {
                    this.companyInput.setInputText(str[0]);
                }
            }

            if (!TextUtils.isEmpty(user.getDepartment())) {
                String str[] = user.getDepartment()
                        .split("@@@");
                if (str != null && str.length > 0) {
                    this.departmentInput.setInputText(str[0]);
                }
            }

            if (!TextUtils.isEmpty(user.getTitle())) {
                String str[] = user.getTitle().split(
                        "@@@");
                if (str != null && str.length > 0) {
                    this.jobTitleInput.setInputText(str[0]);
                }
            }
            // The area is copied only when it is non-blank after trimming; otherwise the layout's
            // text stays.
            if (!TextUtils.isEmpty(this.user.getArea().trim())) {
                this.areaText.setText(this.user.getArea());
            }

            if (!TextUtils.isEmpty(this.user.getIndustry().trim())) {
                // The stored industry is JSON: its names are shown, so the hint check below sees
                // them, and its levels go into the tags that saving reads.
                this.industryText.setTag(this.user.getIndustry());
                this.industryText.setText(this.user.getIndustryPath());
                this.industryText.setTag(R.id.first_choiced_industry, this.user.getLevelOne());
                this.industryText.setTag(R.id.second_choiced_industry, this.user.getLevelTwo());
            }

            // The mustfillin string counts as unfilled, matching the save check, so the hint stays
            // visible in that case.
            if (!(TextUtils.isEmpty(this.areaText.getText().toString()) || this.areaText
                    .getText().toString()
                    .equals(this.getString(R.string.mustfillin)))) {
                areaSelectHint.setVisibility(View.GONE);
            }

            if (!(TextUtils.isEmpty(this.industryText.getText().toString()) || this.industryText
                    .getText().toString()
                    .equals(this.getString(R.string.mustfillin)))) {
                industrySelectHint.setVisibility(View.GONE);
            }
        } else {

            // Prefills from preferences saved under the "rr" keys, including the area and industry
            // text, but sets no industry tags, so saving then reads null levels.
            if (user == null) {
                int rrLogin = PreferenceUtil.getInt(
                        "rrLogin", RennLoginActivity.REQUEST_NONE);
                if (rrLogin == RennLoginActivity.REQUEST_AUTH) {// RR登陆
                    this.nameInput.setInputText(PreferenceUtil.getString(
                            "rrName", ""));
                    this.nameInput.setInputSelection(PreferenceUtil.getString(
                            "rrName", "").length());
                    this.companyInput
                            .setInputText(PreferenceUtil.getString("rrCompany", ""));
                    this.jobTitleInput.setInputText(PreferenceUtil.getString("rrJob",
                            ""));
                    this.areaText
                            .setText(PreferenceUtil.getString("rrProviceCity", ""));
                    this.industryText
                            .setText(PreferenceUtil.getString("rrIndustry", ""));
                    this.departmentInput.setInputText(PreferenceUtil.getString("rrDepartment", ""));
                } else {
                    // Without the login flag the form stays blank and only the title changes.
                    this.titleView.setText(R.string.completeinfo);
                }
            }
        }

        // Registration lets onEventMainThread receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // View widths are zero before the first layout, so the popup is sized here; later focus
        // gains still increment the counter but skip this block.
        if (hasFocus && ++focusCount == 1) {
            // 公司输入框弹出提示框
            this.companyHintWindow = new CompanySuggestPopup(context,
                    userId, this.companyInput,
                    findViewById(R.id.layout_company), this.industryText);
            // 获得焦点时候，点击返回，返回到指定的控件
            this.companyHintWindow.setFocusReturnView(this
                    .findViewById(R.id.layout_title));
            // The company label's width is converted from pixels to dp before it is passed to the
            // popup.
            this.companyHintWindow.setPopupWidth(10, DisplayHelper
                    .getInstance(context).pxToDp(
                            this.findViewById(R.id.tvCompany).getWidth()), 10);
            // The text limit is the inner width of industryText; for example, a width of 600 px
            // with 20 px padding on each side gives 560.
            this.companyHintWindow.setMaxTextSize(this.industryText.getWidth()
                    - this.industryText.getPaddingLeft()
                    - this.industryText.getPaddingRight(), this.industryText
                    .getTextSize());
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                CommonUtil.closeActivity(this);
                break;
            case R.id.btnSave: {
                // The keyboard is hidden before validation, so toasts and focus changes are not
                // covered by it.
                CommonUtil.hideSoftKeyboard(this);
                // Department is the only optional field. The else-if chain below repeats these
                // checks in the same order, so the first failing check shows its toast; for
                // example, a valid name with a blank company shows companyisnull and focuses the
                // company input.
                boolean isFormCompleted = !TextUtils.isEmpty(this.nameInput
                        .getInputText().trim()) &&
                        StringUtil.isValidName(this.nameInput.getInputText().trim()) &&
                        CharFilter.isLegalText(this.nameInput.getInputText().trim()) &&
                        StringUtil.isValidNameLength(this.nameInput.getInputText().trim()) &&
                        !TextUtils.isEmpty(this.companyInput.getInputText().trim()) &&
                        !TextUtils.isEmpty(this.jobTitleInput.getInputText().trim()) &&
                        !this.areaText.getText().toString()
                                .equals(this.getString(R.string.mustfillin)) &&
                        !TextUtils.isEmpty(this.areaText.getText().toString()
                                .trim()) &&
                        !this.industryText.getText().toString()
                                .equals(this.getString(R.string.mustfillin)) &&
                        !TextUtils.isEmpty(this.industryText.getText()
                                .toString().trim());

                if (isFormCompleted) {
                    // 保存新名片到本地，并提交到服务器
                    User cardModel = new User();
                    this.user = cardModel;
                    cardModel.setUserId(userId);
                    cardModel.setOwnerId(userId);
                    cardModel.setCardId(this.originalId);
                    cardModel.setUserType("1");
                    cardModel.setDisplayName(this.nameInput.getInputText());
                    cardModel.setCompany(this.companyInput.getInputText());
                    cardModel.setTitle(this.jobTitleInput.getInputText());
                    cardModel.setDepartment(this.departmentInput.getInputText());
                    cardModel.setArea(this.areaText.getText().toString());
                    // The industry text is the shown name path, while the level objects come from
                    // the tags set in onCreate or by the industry window; they are null after the
                    // preference prefill.
                    cardModel.setIndustry(this.industryText.getText().toString());
                    Industry firstIndustry = (Industry) this.industryText
                            .getTag(R.id.first_choiced_industry);
                    Industry secondIndustry = (Industry) this.industryText
                            .getTag(R.id.second_choiced_industry);
                    cardModel.updateIndustry(firstIndustry, secondIndustry);
                    // The card is marked pending and inserted locally before the request starts,
                    // so it is stored whatever the network state.
                    cardModel.markSyncPending();
                    UserDao.insertUser(getApplicationContext(), (BaseUser) cardModel);
                    // Only the dialog depends on the network check; the API call below is made in
                    // both cases.
                    if (NetworkUtil
                            .isNetworkAvailable(getApplicationContext())) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage(getString(R.string.tip_waiting));
                        progressDialog.show();
                    }

                    // The result goes to a SaveCallback that holds this activity.
                    ProfileApi.addUserProfile(this.userId, cardModel, new SaveCallback(CheckAndCompleteActivity.this));
                } else if (TextUtils
                        .isEmpty(this.nameInput.getInputText().trim())) {
                    ToastUtil.showMessageWithDuration(getApplicationContext(), this
                            .getString(R.string.nameisnull),
                            Toast.LENGTH_SHORT);
                    this.nameInput.requestFocus();
                } else if (!StringUtil
                        .isValidName(this.nameInput.getInputText().trim())) {
                    ToastUtil.showMessageWithDuration(getApplicationContext(), this
                            .getString(R.string.invalidatename),
                            Toast.LENGTH_SHORT);
                    this.nameInput.requestFocus();
                } else if (!CharFilter.isLegalText(this.nameInput
                        .getInputText().trim())) {
                    // 非法字符
                    ToastUtil.showMessageWithDuration(getApplicationContext(), this
                            .getString(R.string.setname_error_illegal_char),
                            Toast.LENGTH_SHORT);
                    this.nameInput.requestFocus();
                } else if (!StringUtil
                        .isValidNameLength(this.nameInput.getInputText().trim())) {
                    ToastUtil.showMessageWithDuration(getApplicationContext(), this
                            .getString(R.string.setname_length_illegal_char),
                            Toast.LENGTH_SHORT);
                    this.nameInput.requestFocus();
                } else if (TextUtils
                        .isEmpty(this.companyInput.getInputText().trim())) {
                    ToastUtil.showMessageWithDuration(getApplicationContext(), this
                            .getString(R.string.companyisnull),
                            Toast.LENGTH_SHORT);
                    this.companyInput.requestFocus();
                } else if (TextUtils
                        .isEmpty(this.jobTitleInput.getInputText().trim())) {
                    ToastUtil.showMessageWithDuration(getApplicationContext(), this
                            .getString(R.string.titleisnull), Toast.LENGTH_SHORT);
                    this.jobTitleInput.requestFocus();
                    // 所在地和所在行业两个下拉框
                } else if (this.areaText.getText().toString()
                        .equals(this.getString(R.string.mustfillin)) ||
                        TextUtils.isEmpty(this.areaText.getText().toString()
                                .trim())) {
                    // Area and industry cannot take keyboard focus, so the failure moves focus to
                    // defaultFocusView instead.
                    this.defaultFocusView.requestFocus();
                    ToastUtil.showMessageWithDuration(getApplicationContext(), this
                            .getString(R.string.areaisnull), Toast.LENGTH_SHORT);
                } else if (this.industryText.getText().toString()
                        .equals(this.getString(R.string.mustfillin)) ||
                        TextUtils.isEmpty(this.industryText.getText()
                                .toString().trim())) {
                    this.defaultFocusView.requestFocus();
                    ToastUtil.showMessageWithDuration(getApplicationContext(), this
                            .getString(R.string.industryisnull),
                            Toast.LENGTH_SHORT);
                }
            }
                break;
            case R.id.layout_area:
                // Focus leaves the text inputs and the keyboard is hidden before a new wheel
                // window opens at the bottom of layout_view, bound to areaText and its hint.
                this.defaultFocusView.requestFocus();
                CommonUtil.hideSoftKeyboard(this);
                this.areaWindow = new AreaWheelWindow(this,
                        this.areaText, false);
                this.areaWindow.setHintView(this.areaSelectHint);
                this.areaWindow.showAtLocation(
                        (View) this.findViewById(R.id.layout_view), Gravity.BOTTOM, 0,
                        0);
                break;
            case R.id.layout_industry:
                this.defaultFocusView.requestFocus();
                CommonUtil.hideSoftKeyboard(this);
                // Each click builds a new industry window bound to industryText and its hint.
                this.industryWindow = new IndustryWheelWindow(this,
                        this.industryText, false);
                this.industryWindow.setHintView(this.industrySelectHint);
                this.industryWindow.showAtLocation(
                        (View) this.findViewById(R.id.layout_view), Gravity.BOTTOM, 0,
                        0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity's onTouchEvent runs only for touches no view consumed, so a tap on empty
        // space hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击页面空白处，收起软键盘
            CommonUtil
                    .hideSoftKeyboard(this);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 其他地方手指触摸到输入框，也要消除提示框
        if (this.companyHintWindow != null && this.companyHintWindow.isShowing()) {
            this.companyHintWindow.dismiss();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Open popups are dismissed so their windows do not stay attached after the activity is
        // gone.
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        if (this.companyHintWindow != null) {
            this.companyHintWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called on the main thread for any posted event; only the two string events below are acted
     * on.
     */
    public void onEventMainThread(Object event) {
        if ("industryChanged".equals(event)) {
            industrySelectHint.setVisibility(View.GONE);
        }
        if ("scrollToTop".equals(event)) {
            // The company row is scrolled to sit just under the title bar, but only when its top
            // is more than 5 px below it. For example, with a status bar of 50, a title of 100 and
            // the row at 400: 395 > 150, so scrollTo(0, 250) runs, an absolute offset.
            int statusBarHeight = CommonUtil.statusBarHeight(this);

            int[] location = new int[2];
            int tempHeight = this.findViewById(R.id.layout_title).getHeight();
            this.findViewById(R.id.layout_company).getLocationInWindow(location);
            if (location[1] - 5 > tempHeight + statusBarHeight) {
                this.findViewById(R.id.edit_scrollview).scrollTo(0,
                        location[1] - tempHeight - statusBarHeight);
            }
        }
    }
}
