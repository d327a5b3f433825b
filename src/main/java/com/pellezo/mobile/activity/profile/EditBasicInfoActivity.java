/*
 * Lets the user edit a basic profile (display name, company, department, title, industry, area)
 * plus an avatar, all held in the shared user object. onCreate records the original values, builds
 * an avatar row and one row per field, and can focus the first empty field. The save button copies
 * the rows back into user, checks the required fields and the name, and then either saves or, when
 * UserDao.getVeriStatus returns 3 and a basic field changed, shows a confirmation dialog. Avatar
 * changes go through a choice dialog, picture requests, an optional preview screen, and then an
 * upload or a local update with a sync start. The company suggestion popup and the industry text
 * are set up on the first window focus, and an EventBus event scrolls the company row into view.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.picture.ImagePreview;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.mobile.util.CharFilter;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.CompanySuggestPopup;
import com.pellezo.mobile.view.WithClearerEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 基本信息编辑页面
 * 
 */
public class EditBasicInfoActivity extends EditProfileBaseActivity implements
        View.OnClickListener {
    /** 显示姓名 */
    private EditText displayNameEdit;
    /** 公司 */
    private EditText companyEdit;
    /** 部门 */
    private EditText departmentEdit;
    /** 职位 */
    private EditText titleEdit;
    /** 行业 */
    private TextView industryView;

    /**
     * Label of the company row; its measured width sets the suggestion popup's width.
     */
    private TextView companyLabel;
    /**
     * Values captured once in onCreate; isSavePending and the save-time change check compare
     * against them.
     */
    private String displayName;
    private String company;
    private String department;
    private String title;

    /**
     * Editor of the company row, kept for the suggestion popup.
     */
    private WithClearerEditText companyEditText;
    /**
     * Company row view, passed to the popup and used by the scrollToTop event to find the row's
     * position.
     */
    private View companyItemView;
    /**
     * Built on the first window focus and dismissed by any touch in dispatchTouchEvent.
     */
    CompanySuggestPopup popupWindow;

    /**
     * Read from the extraNeedSetFocus intent extra; when true, onCreate focuses the first empty
     * text field.
     */
    private boolean focusOnEmptyField;

    /**
     * Banner at the top of the form that shows save-time validation messages.
     */
    private RelativeLayout emptyFieldLayout;
    private TextView emptyFieldText;

    Context context;

    /**
     * Avatar image, also refreshed in onPictureResult when a local avatar is picked.
     */
    ImageView headPhotoView;

    /**
     * Container whose child 0 is the avatar row; every later child is a field row from
     * renderItems.
     */
    public LinearLayout basicInfoLayout;

    /**
     * Field rows in display order, each tagged with one of the index constants.
     */
    public ArrayList<ProfileFieldItem> infoItems;

    /** 姓名 */
    public final int indexDisplayName = 0;
    /** 公司 */
    public final int indexCompany = 1;
    /** 部门 */
    public final int indexDepartment = 2;
    /** 职位 */
    public final int indexTitle = 3;
    /** 行业 */
    public final int indexIndustry = 4;
    /** 地区 */
    public final int indexArea = 5;

    /** 本地拍照 */
    public final int modeLocalPhoto = 1;
    /** 现场拍照 */
    public final int modeTakePhoto = 1;
    /** 取消 */
    public final int modeCancel = 1;
    /** 设置 */
    public final int modeSetting = 1;

    /** 放弃编辑 */
    private final int dialogDiscardEdit = 1018;

    /** 获取焦点标记 */
    public final String extraNeedSetFocus = "needSetFoucs";

    /** 编辑 */
    public final int requestEditItems = 1003;
    /** 上传 */
    private final int requestUpload = 1001;
    /** 拍照 */
    private final int requestCamera = 1002;

    /** 最大图片宽度 */
    public final int photoMaxWidth = 512;
    /** 最大图片高度 */
    public final int photoMaxHeight = 512;

    /**
     * Shared by the request helpers, onActivityResult and onPictureResult; holds the image file of
     * the current picture flow.
     */
    File photoFile;

    /**
     * Creates a new image file and starts a picture request with it, passing 1002, the same value
     * as requestCamera. If the file cannot be created, no request starts and photoFile stays null.
     * The which argument is not read.
     */
    static void startScaledPhotoRequest(EditBasicInfoActivity activity, Context context, int which) {
        activity.photoFile = ImageFileUtil.createImageFile(context);
        if (activity.photoFile != null) {
            activity.startGetPic(activity.photoFile, 1002, 1000, 2, 512, 512);
        }
    }

    /**
     * Like startScaledPhotoRequest, but creates the file with the application context and passes
     * 1001, the value of requestUpload, for both codes.
     */
    static void startPhotoRequest(EditBasicInfoActivity activity) {
        activity.photoFile = ImageFileUtil.createImageFile(activity.getApplicationContext());
        if (activity.photoFile != null) {
            activity.startGetPic(activity.photoFile, 1001, 1001, 2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.edit_profile_basic_info);
        super.onCreate(savedInstanceState);
        context = this;
        // These originals are set only here, so later edits to user do not move the baseline used
        // by isSavePending and the save check.
        displayName = user.getDisplayName();
        company = user.getCompany();
        department = user.getDepartment();
        title = user.getTitle();

        focusOnEmptyField = getIntent().getBooleanExtra(extraNeedSetFocus,
                false);

        // Each item carries its index constant, and insertSorted decides where it goes in
        // infoItems.
        infoItems = new ArrayList<ProfileFieldItem>();
        ProfileFieldItem displayNameItem = new ProfileFieldItem(
                getString(R.string.display_name), user.getDisplayName(), false, indexDisplayName);
        insertSorted(displayNameItem, infoItems);

        ProfileFieldItem companyItem = new ProfileFieldItem(
                getString(R.string.company), user.getCompany(), false, indexCompany);
        insertSorted(companyItem, infoItems);

        ProfileFieldItem departmentItem = new ProfileFieldItem(
                getString(R.string.department), user.getDepartment(), false,
                indexDepartment);
        insertSorted(departmentItem, infoItems);

        ProfileFieldItem titleItem = new ProfileFieldItem(
                getString(R.string.title), user.getTitle(), false, indexTitle);
        insertSorted(titleItem, infoItems);

        ProfileFieldItem industryItem = new ProfileFieldItem(
                getString(R.string.industry), user.getIndustryName(), false, indexIndustry);
        insertSorted(industryItem, infoItems);

        ProfileFieldItem areaItem = new ProfileFieldItem(
                getString(R.string.area), user.getArea(), false, indexArea);
        insertSorted(areaItem, infoItems);

        emptyFieldLayout = (RelativeLayout) findViewById(R.id.layout_empty_field);
        emptyFieldText = (TextView) findViewById(R.id.tv_empty_field);
        basicInfoLayout = (LinearLayout) findViewById(R.id.layout_basic_info);

        LinearLayout photoItemView = (LinearLayout) View.inflate(context,
                R.layout.edit_profile_photo_item, null);
        RelativeLayout headPhotoLayout = (RelativeLayout) photoItemView
                .findViewById(R.id.layout_head_photo);
        headPhotoView = (ImageView) photoItemView
                .findViewById(R.id.iv_head_photo);
        String headPhotoPath = user.getAvatarPath();
        if (AppConfig.isL) {
            if (TextUtils.isEmpty(headPhotoPath)) {
                headPhotoView.setImageResource(R.drawable.avatar_default);
            } else {
                ImageLoader.getInstance().displayImage(headPhotoPath,
                        headPhotoView, ImageOptions.defaultAvatarOptions);
            }
        } else {
            if (TextUtils.isEmpty(headPhotoPath)) {
                headPhotoView.setImageResource(R.drawable.avatar_default);
            } else {
                if (user.isAvatarLocal()) {
                    ImageLoader.getInstance().displayImage("file://"
                            + headPhotoPath, headPhotoView,
                            ImageOptions.defaultAvatarOptions);
                } else {
                    ImageLoader.getInstance().displayImage(headPhotoPath,
                            headPhotoView, ImageOptions.defaultAvatarOptions);
                }
            }
        }
        headPhotoLayout.setOnClickListener(this);
        // The avatar row is added first so that it is child 0, which renderItems keeps and the
        // save loop skips.
        basicInfoLayout.addView(photoItemView);
        renderItems(basicInfoLayout, infoItems, requestEditItems);
        // Runs after renderItems because that is where the four EditText fields get assigned. Only
        // name, company, department and title are checked, in that order. trim() is called on each
        // getter, so none of them may return null.
        if (focusOnEmptyField) {
            if (TextUtils.isEmpty(user.getDisplayName().trim())) {
                displayNameEdit.requestFocus();
            } else if (TextUtils.isEmpty(user.getCompany().trim())) {
                companyEdit.requestFocus();
            } else if (TextUtils.isEmpty(user.getDepartment().trim())) {
                departmentEdit.requestFocus();
            } else if (TextUtils.isEmpty(user.getTitle().trim())) {
                titleEdit.requestFocus();
            }
        }
        // Subscribes onEventMainThread; onDestroy removes the subscription.
        EventBus.getDefault().register(this);
    }

    /**
     * 生成列表
     */
    private void renderItems(LinearLayout container,
            ArrayList<ProfileFieldItem> fieldItems, final int requestCode) {

        // Removes every row except the avatar at index 0, so calling this again rebuilds the field
        // rows without doubling them.
        if (container != null && container.getChildCount() > 1){
            // 保留第一个子视图（头像），移除其余条目
            container.removeViews(1, container.getChildCount() - 1);
        }

        for (int i = 0; i < fieldItems.size(); i++) {
            ProfileFieldItem item = fieldItems.get(i);
            View itemView = View
                    .inflate(context, R.layout.edit_profile_item, null);
            LinearLayout itemLayout = (LinearLayout) itemView
                    .findViewById(R.id.layout_item);
            TextView label = (TextView) itemView
                    .findViewById(R.id.tv_label);
            WithClearerEditText editText = (WithClearerEditText) itemView
                    .findViewById(R.id.et_content);
            ImageView iv_clickable = (ImageView) itemView
                    .findViewById(R.id.iv_clickable_icon);
            TextView content = (TextView) itemView
                    .findViewById(R.id.tv_content);
            ImageView deleteView = (ImageView) itemView
                    .findViewById(R.id.iv_delete_icon);
            View separator = itemView
                    .findViewById(R.id.bot_line_separate);
            // Each row view is tagged with its ProfileFieldItem.
            itemView.setTag(item);

            separator.setVisibility(View.VISIBLE);
            // Only the last row hides its bottom separator.
            if (i == fieldItems.size() - 1) {
                separator.setVisibility(View.GONE);
            }

            // Rows are identified by comparing item.title with localized strings, so the field
            // wiring below depends on the titles matching those resources exactly.
            if (getString(R.string.department).equals(item.title)) {
                editText.setOptional();
            }
            
            // The company row's editor and view are kept for the suggestion popup and the
            // scrollToTop event.
            if (item.title.equals(getString(R.string.company))) {
                companyEditText = editText;
                companyEditText.getEditText().setOnEditorActionListener(new EditBasicInfoEditorActionListener(
                        this));

                companyItemView = itemView;
            }

            // The industry row shows a plain TextView instead of the editor. Its text is not set
            // here but in onWindowFocusChanged. The Industry objects stored as tags are what the
            // save reads back and what the popup gets.
            if (item.title.equals(getString(R.string.industry))) {
                iv_clickable.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                industryView = content;

                if (user.getFirstIndustry() != null) {
                    industryView.setTag(
                            R.id.first_choiced_industry,
                            user.getFirstIndustry());
                }
                if (user.getSecondIndustry() != null) {
                    industryView.setTag(
                            R.id.second_choiced_industry,
                            user.getSecondIndustry());
                }

                editText.setVisibility(View.GONE);

                // Clicks on the industry and area rows reach onClick, whose default branch hands
                // them to super.onClick.
                itemLayout.setTag(R.id.edit_profile_label, item.title);
                itemLayout.setOnClickListener(this);
            }
            // Unlike industry, the area row gets its text directly from the item value.
            if (item.title.equals(getString(R.string.area))) {
                iv_clickable.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                content.setText(item.value);

                editText.setVisibility(View.GONE);

                itemLayout.setTag(R.id.edit_profile_label, item.title);
                itemLayout.setOnClickListener(this);
            }

            deleteView.setVisibility(View.GONE);

            // Keeps the inner EditText of each text field so that onCreate and the save can move
            // focus to it.
            if (item.title.equals(getString(R.string.display_name))) {
                displayNameEdit = editText.getEditText();
            } else if (item.title.equals(getString(R.string.company))) {
                companyEdit = editText.getEditText();
            } else if (item.title.equals(getString(R.string.department))) {
                departmentEdit = editText.getEditText();
            } else if (item.title.equals(getString(R.string.title))) {
                titleEdit = editText.getEditText();
            }

            label.setText(item.title);
            if (getString(R.string.company).equals(item.title)) {
                companyLabel = label;
            }
            DisplayHelper.getInstance(context);
            // Content is set even on the hidden editors of the industry and area rows, whose text
            // the save reads as empty.
            editText.setContent(item.value);
            container.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Save flow: copy the rows into user, check the required fields, check the name, then save
        // or ask for confirmation.
        case R.id.btn_save:
            CommonUtil.hideSoftKeyboard(this);

            // user is cleared first, and only non-empty rows write back. A row with an empty
            // editor and empty text leaves its field as clearBasicInfo left it.
            user.clearBasicInfo();

            int childCount = basicInfoLayout.getChildCount();
            if (childCount > 1) {
                // Starts at 1 to skip the avatar row.
                for (int index = 1; index < childCount; index++) {
                    View child = basicInfoLayout.getChildAt(index);
                    TextView labelTextView = (TextView) child
                            .findViewById(R.id.tv_label);
                    WithClearerEditText contentEdit = (WithClearerEditText) child
                            .findViewById(R.id.et_content);
                    TextView contentTextView = (TextView) child
                            .findViewById(R.id.tv_content);
                    String label = labelTextView.getText().toString();
                    
                    // Both are read. Text fields use the editor value; industry and area use the
                    // shown TextView text.
                    String content = contentEdit.getContent().toString()
                            .trim();
                    String tvcontent = contentTextView.getText().toString()
                            .trim();

                    if (!TextUtils.isEmpty(content)
                            || !TextUtils.isEmpty(tvcontent)) {
                        if (label.equals(getString(R.string.display_name))) {
                            user.setDisplayName(content);
                        } else if (label
                                .equals(getString(R.string.company))) {
                            user.setCompany(content);
                        } else if (label.equals(getString(R.string.department))) {
                            user.setDepartment(content);
                        } else if (label.equals(getString(R.string.title))) {
                            user.setTitle(content);
                        } else if (label.equals(getString(R.string.industry))) {
                            // Industry is saved from the row's tag objects, not from its shown
                            // text.
                            Industry firstIndustry = (Industry) industryView.getTag(R.id.first_choiced_industry);
                            Industry secondIndustry = (Industry) industryView.getTag(R.id.second_choiced_industry);
                            user.updateIndustry(firstIndustry,
                                    secondIndustry);
                            
                        } else if(label.equals(getString(R.string.area))){
                            user.setArea(tvcontent);
                        }
                    }
                }
                Logger.verbose("test", user.toString());
            }
            user = user;

            // Checks run in order: name, company, title, industry code, area, and only the first
            // empty one is reported. Department is not required here, matching its setOptional
            // row. Industry and area get no focus because they have no editor.
            String emptyField = "";

            if (TextUtils.isEmpty(user.getDisplayName().trim())) {
                emptyField = getString(R.string.display_name);
                displayNameEdit.requestFocus();
            } else if (TextUtils.isEmpty(user.getCompany().trim())) {
                emptyField = getString(R.string.company);
                companyEdit.requestFocus();
            } else if (TextUtils.isEmpty(user.getTitle().trim())) {
                emptyField = getString(R.string.title);
                titleEdit.requestFocus();
            } else if (TextUtils.isEmpty(user.getIndustryCode().trim())) {
                emptyField = getString(R.string.industry);
            }else if (TextUtils.isEmpty(user.getArea().trim())) {
                emptyField = getString(R.string.area);
            }

            boolean error = false;
            // The view scrolls to the top so the banner is visible. Its text fills the field name
            // into empty_field_notice.
            if (!TextUtils.isEmpty(emptyField.trim())) {
                error = true;
                findViewById(R.id.edit_scrollview).scrollTo(0, 0);
                emptyFieldLayout.setVisibility(View.VISIBLE);
                emptyFieldText.requestFocus();
                emptyFieldText.setText(String.format(
                        getString(R.string.empty_field_notice), emptyField));

            } else {
                emptyFieldLayout.setVisibility(View.GONE);
            }

            if (!error) {
                // The name must pass CharFilter.isLegalName and isNameLengthValid. The banner is
                // shown before the message is chosen, and an illegal character takes priority over
                // a bad length.
                String name = user.getDisplayName().trim();

                boolean hasIllegalChar = !CharFilter.isLegalName(name);
                boolean lengthLegal = isNameLengthValid(name);
                if (hasIllegalChar || !lengthLegal) {
                    findViewById(R.id.edit_scrollview).scrollTo(0, 0);
                    emptyFieldLayout.setVisibility(View.VISIBLE);
                    emptyFieldText.requestFocus();

                } else {
                    emptyFieldLayout.setVisibility(View.GONE);
                }
                if (hasIllegalChar) {
                    error = true;
                    emptyFieldText.setText(getString(
                            R.string.setname_error_illegal_char));
                } else if (!lengthLegal) {
                    error = true;
                    emptyFieldText.setText(getString(
                            R.string.setname_length_illegal_char));
                }
            }

            // Example: the user's getVeriStatus value is 3, and the title was "Engineer" at
            // onCreate but is now "Manager". hasChanged is true, so the dialogDiscardEdit dialog
            // opens instead of saveProfile. hasChanged already includes isVerified.
            if (!error) {
                boolean isVerified = UserDao.getVeriStatus(this,
                        userId) == 3;
                boolean hasChanged = isVerified && (!displayName.equals(user
                        .getDisplayName())
                        || !company.equals(user.getCompany())
                        || !department.equals(user.getDepartment())
                        || !title.equals(user.getTitle()));
                if (isVerified && hasChanged) {
                    showDialog(dialogDiscardEdit, null);

                } else {
                    saveProfile();
                }
            }
            break;

        // Opens a chooser with three entries (local photo, take picture, cancel), and
        // EditBasicInfoPhotoDialogListener handles the choice.
        case R.id.layout_head_photo:

            String[] str_headimg = new String[] {
                    getString(R.string.localphoto),
                    getString(R.string.takepic), getString(R.string.cancel) };
            AlertDialogBuilder photoDialog = new AlertDialogBuilder(
                    context);
            photoDialog.setTitle(getString(R.string.setphoto));
            photoDialog
                    .setItems(
                            str_headimg,
                            new EditBasicInfoPhotoDialogListener(
                                    this)).create()
                    .show();
            break;
        // Other ids, including the industry and area rows, go to the base class.
        default:
            super.onClick(v);
            break;
        }

    }

    /**
     * True when company, department or title differs from its onCreate value; the display name is
     * not compared. The originals are the receivers of equals, so they must not be null.
     */
    @Override
    protected final boolean isSavePending() {
        return !company.equals(user.getCompany())
                || !department.equals(user.getDepartment())
                || !title.equals(user.getTitle());
    }

    /**
     * Only dialogDiscardEdit gets a message and buttons. Its cancel button has no listener, and
     * its confirm button runs EditBasicInfoResetListener. Any other id returns a dialog from the
     * empty builder.
     */
    @Override
    public Dialog onCreateDialog(int which, Bundle data) {

        AlertDialogBuilder builderDialog = new AlertDialogBuilder(
                context);
        switch (which) {

        case dialogDiscardEdit:
            builderDialog
                    .setMessage(R.string.editveri_prompt);
            builderDialog
                    .setNegativeButton(
                            getString(R.string.canceledit),
                            null)
                    .setPositiveButton(
                            R.string.i_konw,
                            new EditBasicInfoResetListener(
                                    this));
            break;
        }

        return builderDialog.create();
    }

    /**
     * @param name
     * @return 是否合法
     */
    private static boolean isNameLengthValid(String name) {
        boolean valid = false;
        if (!TextUtils.isEmpty(name)) {
            try {
                byte[] bytes = name.getBytes("GBK");
                if (bytes != null && bytes.length >= 4 && bytes.length <= 20) {
                    valid = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return valid;
    }

    /**
     * Request 1105 is the ImagePreview screen started from onPictureResult. A returned "filepath"
     * becomes photoFile and starts a new picture request with both requestUpload and
     * requestCamera, then falls through to super. If the data or the path is missing, the method
     * returns without calling super.
     */
    @Override
    protected void onActivityResult(
        int requestCode,
        int resultCode,
        Intent data) {

        switch (requestCode) {
            case 1105:// 图片预览返回
                if (data != null) {
                    String filePath = data.getStringExtra("filepath");
                    if (filePath != null) {
                        photoFile = new File(filePath);

                        startGetPic(Uri.fromFile(photoFile),
                                new int[] {
                                        requestUpload, requestCamera
                                });
                        break;
                    }
                }
                return;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null data object is ignored for every request code.
     */
    @Override
    public final void onPictureResult(int requestCode,
            Object data) {
        if (data != null)
            switch (requestCode) {
            // Needs a network connection; without one, only a toast is shown.
            case requestUpload:
                if (NetworkUtil.isNetworkAvailable(context)) {
                    try {
                        photoFile = (File) data;

                        // With AppConfig.isL set, the file is uploaded through ProfileApi, and
                        // BasicInfoSaveCallback receives the result.
                        if (AppConfig.isL) {
                            final File fileTemp = photoFile;
                            try {
                                ProfileApi
                                        .uploadHeadPic(
                                                userId,
                                                fileTemp,
                                                new BasicInfoSaveCallback(
                                                        this,
                                                        this,
                                                        true));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ImageLoader.getInstance().displayImage("file://"
                                    + photoFile.getAbsolutePath(),
                                    headPhotoView,
                                    ImageOptions.avatarOptions);

                            user.markAvatarLocal();

                            // Only when hasLocalProfile is set: the path and sync state are
                            // stored, sync is marked pending, MessageService starts with action
                            // "mobile.sync.start", RESULT_OK is set, and a "refreshInfo" broadcast
                            // is sent.
                            if (hasLocalProfile) {
                                UserDao.updateAvatar(getApplicationContext(),
                                        userId, photoFile.getAbsolutePath());

                                UserDao.updateSync(getApplicationContext(),
                                        userId, user.getSyncState());

                                user.markSyncPending();
                                Intent i = new Intent(this,
                                        MessageService.class);
                                i.setAction("mobile.sync.start");
                                startService(i);
                                setResult(RESULT_OK);

                                Intent broadcastIntent = new Intent();
                                broadcastIntent
                                        .setAction("refreshInfo");
                                sendBroadcast(broadcastIntent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showMessage(getApplicationContext(),
                            getString(R.string.tip_network_error));
                }
                break;
            // A captured photo first opens ImagePreview with its path under "imageUri", and the
            // answer comes back as request 1105 in onActivityResult.
            case requestCamera:
                photoFile = (File) data;
                try {
                    if (photoFile != null) {
                        Logger.debug("mFile=" + photoFile.getAbsolutePath());
                        Intent intent;
                        intent = new Intent(this, ImagePreview.class);
                        intent.putExtra("imageUri",
                                photoFile.getAbsolutePath());
                        startActivityForResult(intent,
                                1105);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;

            default:
                break;
            }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // The counter rises on every focus gain, and the setup runs only when it equals 1, so
            // later focus changes neither rebuild the popup nor reset the industry text. This
            // happens here rather than in onCreate because companyLabel.getWidth() is 0 until
            // layout has run.
            mode++;

            if (mode == 1) {
                popupWindow = new CompanySuggestPopup(context, userId,
                        companyEditText, companyItemView, industryView);
                popupWindow.setFocusReturnView(findViewById(R.id.title_bar));
                popupWindow.setPopupWidth(5,
                        settingsHelper.pxToDp(companyLabel.getWidth()),
                        10);

                // The industry text is built from the tag objects set in renderItems; when both
                // names are empty, the view keeps its existing text.
                String countryOrIndustry = "";
                Industry firstIndustry = (Industry) industryView
                        .getTag(R.id.first_choiced_industry);
                Industry secondIndustry = (Industry) industryView
                        .getTag(R.id.second_choiced_industry);
                if (firstIndustry != null && !TextUtils.isEmpty(firstIndustry.getName())) {
                    countryOrIndustry = firstIndustry.getName();
                }
                String secondIndStr = null;
                if (secondIndustry != null) {
                    secondIndStr = secondIndustry.getName();
                    if (!TextUtils.isEmpty(secondIndStr)) {
                        // The names are joined with the separator, as in first name +
                        // EditMyProfileActivity.separator + second name, then trimmed.
                        countryOrIndustry = (countryOrIndustry + EditMyProfileActivity.separator + secondIndStr)
                                .trim();
                    }
                }
                if (!TextUtils.isEmpty(countryOrIndustry)) {
                    // If the joined text does not fit the view, only the second name is shown, or
                    // an empty string when that name is missing or empty. For example, a long
                    // first name plus a short second name shows just the second name.
                    if (CommonUtil.isTextOverflowing(countryOrIndustry, industryView)) {
                        if (!TextUtils.isEmpty(secondIndStr)) {
                            industryView.setText(secondIndStr);
                        } else {
                            industryView.setText(secondIndStr == null ? ""
                                    : secondIndStr);
                        }
                    } else {
                        industryView.setText(countryOrIndustry);
                    }
                }
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch closes an open popup before normal dispatch, and the touch still reaches the
        // views.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * EventBus delivers posted events on the main thread to this onEventMainThread method. With an
     * Object parameter it receives every posted event, and only the string "scrollToTop" acts.
     * Example: the company row at window y 900, a title bar of 120 and a status bar of 60 give
     * scrollTo(0, 720), which puts the row just below the title bar. A row already at or above
     * that line is not moved.
     */
    public void onEventMainThread(Object node) {
        if ("scrollToTop".equals(node)) {
            int statusBarHeight = CommonUtil.statusBarHeight(this);
            int[] location = new int[2];
            int titleBarHeight = findViewById(R.id.title_bar).getHeight();
            companyItemView.getLocationInWindow(location);
            if (location[1] > titleBarHeight + statusBarHeight) {
                findViewById(R.id.edit_scrollview).scrollTo(
                        0,
                        location[1] - titleBarHeight
                        - statusBarHeight);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so EventBus stops delivering to this finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
