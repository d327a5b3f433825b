/*
 * Lets the signed-in user edit their own profile. onCreate loads the stored User and turns its
 * plain fields and its JSON contact lists into ProfileFieldItem rows. renderItems inflates those
 * rows into a basic section, below a photo header, and a contact section, above an add-more
 * footer. basicItems and detailItems mirror the rows by position, and contactTypes records which
 * contact kinds may still be added; deleting a row or opening the add chooser first copies typed
 * text back through saveDetailValues. Industry, area, avatar and Weibo binding are chosen through
 * popups or other screens whose results arrive in onClick, onPictureResult and onActivityResult.
 * Save reads every row back into the User, rejoins contact rows as JSON and checks required fields
 * and email format, then stores the profile through ProfileApi or through the local database plus
 * the sync service.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.account.OauthActivity4Scope;
import com.pellezo.mobile.activity.settings.AccountBindActivity;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.model.entity.PagedList;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.picture.ImagePreview;
import com.pellezo.mobile.picture.PictureActivity;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.JsonHelper;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.AreaWheelWindow;
import com.pellezo.mobile.view.IndustryWheelWindow;
import com.pellezo.mobile.view.WithClearerEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits userId and startGetPic from its superclass chain; startGetPic routes captured or picked
 * images back into onPictureResult by request code.
 */
public class EditMyProfileActivity extends PictureActivity implements View.OnClickListener {

	/**
	 * In-memory user being edited: filled from the database in onCreate, rebuilt from the rows by
	 * collectProfileFromViews, and handed to ProfileApi or UserDao on save.
	 */
	User profile;
	Context context;
	/** 展示名 */
	private EditText displayNameEdit;

	/** 打开页面时的原始姓名、公司、部门、职位 */
	private String originalName, originalCompany, originalDepartment, originalTitle;
	/** 是否需要设置输入提示 */
	private boolean needFocus;
	/** 基本信息项列表 */
	public ArrayList<ProfileFieldItem> basicItems;
	/**
	 * Holds the photo header as child 0, followed by one inflated row per basicItems entry;
	 * renderItems and collectProfileFromViews both skip child 0.
	 */
	public LinearLayout basicInfoLayout;
	/** 详细联系信息项列表 */
	public ArrayList<ProfileFieldItem> detailItems;
	/**
	 * Holds one row per detailItems entry in the same order, followed by the add-more footer as
	 * its last child, which is why loops over it stop one short.
	 */
	public LinearLayout detailInfoLayout;
	// 编辑的视图
	private WithClearerEditText companyClearEdit;
	/**
	 * Editor of the detail row that last took focus through pendingFocusIndex in renderItems.
	 */
	EditText focusedEdit;
	/**
	 * One holder per addable contact kind, stored at the *_TYPE_INDEX positions; a holder is
	 * disabled once its kind reaches its row limit and re-enabled when a row of that kind is
	 * deleted.
	 */
	ArrayList<MyProfileEntryHolder> contactTypes;
	/**
	 * Company row, whose editor and view are handed to the suggestion popup and whose window
	 * position decides the scroll in onEventMainThread.
	 */
	private View companyItemView;
	/**
	 * Company suggestion popup, created on the first window focus and dismissed on any touch and
	 * in onDestroy.
	 */
	private com.pellezo.mobile.view.CompanySuggestPopup tipPopup;
	/**
	 * Positions of each contact kind in contactTypes; the add calls in onCreate must run in this
	 * order because ArrayList.add(index, ...) needs an index no larger than the current size.
	 */
	public final int MOBILE_TYPE_INDEX = 0;
	public final int EMAIL_TYPE_INDEX = 1;
	public final int TELEPHONE_TYPE_INDEX = 2;
	public final int ADDRESS_TYPE_INDEX = 3;
	public final int WEBSITE_TYPE_INDEX = 4;
	public final int QQ_TYPE_INDEX = 5;
	/**
	 * Sort keys for detail rows: insertSorted orders rows by this value, so the kinds appear in
	 * this order and the Weibo row, with the largest key, sorts after every other kind.
	 */
	public final int MOBILE_ITEM_ID = 6;
	public final int EMAIL_ITEM_ID = 7;
	public final int TELEPHONE_ITEM_ID = 8;
	public final int ADDRESS_ITEM_ID = 10;
	public final int WEBSITE_ITEM_ID = 11;
	public final int QQ_ITEM_ID = 12;
	public final int WEIBO_ITEM_ID = 13;

	/**
	 * Row limits per contact kind: addItemsFromArray disables a kind once its row count reaches
	 * the limit passed in; onCreate passes the MAX value for mobile, email, telephone and address,
	 * and the MIN value of 1 for website, QQ and Weibo.
	 */
	public final int MOBILE_MIN_COUNT = 1;
	public final int EMAIL_MIN_COUNT = 1;
	public final int TELEPHONE_MIN_COUNT = 1;
	public final int ADDRESS_MIN_COUNT = 1;
	public final int MOBILE_MAX_COUNT = 3;
	public final int EMAIL_MAX_COUNT = 3;
	public final int TELEPHONE_MAX_COUNT = 3;
	public final int ADDRESS_MAX_COUNT = 3;
	public final int WEBSITE_MIN_COUNT = 1;
	public final int QQ_MIN_COUNT = 1;
	public final int WEIBO_MIN_COUNT = 1;

	/**
	 * Request codes handed to startGetPic; onPictureResult uses REQUEST_PHOTO_FILE results as the
	 * avatar directly and sends REQUEST_PHOTO_PICK results to the preview first.
	 */
	private final int REQUEST_PHOTO_FILE = 1001;
	private final int REQUEST_PHOTO_PICK = 1002;
	/**
	 * Target size passed to startGetPic on the preview path.
	 */
	public final int PHOTO_WIDTH = 512;
	public final int PHOTO_HEIGHT = 512;
	/**
	 * Dialog ids for the mobile and email notices in onCreateDialog.
	 */
	private final int ONE = 1;
	private final int ZERO = 0;
	/**
	 * Intent extra read in onCreate; when true, the first empty field among name, company,
	 * department and title gets focus.
	 */
	public final String NEED_SET_FOCUS_EXTRA = "needSetFoucs";
	/**
	 * Request codes for the Weibo bind flow and the Weibo account screen, both handled in
	 * onActivityResult.
	 */
	private final int REQUEST_WEIBO_BIND = 1013;
	private final int REQUEST_WEIBO_ACCOUNT = 1014;
	/**
	 * Three spaces that split an industry path into its levels in onWindowFocusChanged.
	 */
	public static String separator = "   ";
	/**
	 * Wheel popups for industry and area, built anew on every tap of their rows.
	 */
	private IndustryWheelWindow industryWindow;
	private AreaWheelWindow areaWindow;
	/**
	 * Text view of the industry row; its plain tag holds the stored path that is shown after the
	 * first focus, and collectProfileFromViews reads the picked levels from its keyed tags.
	 */
	private TextView industryView;
	/** 联系信息 */
	private IdentityHashMap<String, String> mobileTypes;
	/**
	 * Maps from type key to value, built by parseTypeMap from each contact JSON (mobileTypes
	 * likewise). They are IdentityHashMaps, so two entries sharing a type key stay separate.
	 * findKeyByValue reads them on save to recover each row's type.
	 */
	private IdentityHashMap<String, String> emailTypes;
	private IdentityHashMap<String, String> telephoneTypes;
	private IdentityHashMap<String, String> addressTypes;
	private IdentityHashMap<String, String> websiteTypes;
	/**
	 * Built from the im JSON, each holds at most one entry and stays null when that account is
	 * absent; a null weiboMap makes the row show the unbound text.
	 */
	private HashMap<String, String> qqMap;
	private HashMap<String, String> weiboMap;
	// 修改联系信息提示编辑的dialog
	private final int DIALOG_EDIT_VERIFY = 1018;
	/** 手机编辑标志 */
	private boolean mobileIllegal;
	/** 邮箱编辑标志 */
	private boolean emailIllegal;
	/** 缺省字段提示 */
	private RelativeLayout emptyFieldLayout;
	private TextView emptyFieldText;
	/**
	 * Turns the type&&&value strings built on save into JSON, and adds the single QQ and Weibo
	 * entries.
	 */
	private JsonHelper jsonUtil;
	/** 分组编号 */
	public final int BASIC_GROUP = 1003;
	public final int DETAIL_GROUP = 1004;
	/**
	 * The back button only finishes, without saving.
	 */
	private Button backButton;
	/**
	 * Avatar view in the photo header; a newly chosen local image is shown here at once.
	 */
	ImageView headPhoto;
	/**
	 * Set when a local avatar is chosen before any stored profile exists, so that saveProfile
	 * marks the new row for local sync.
	 */
	private boolean hasAvatarChange = false;
	private Bitmap headBitmap;
	/**
	 * Latest file from the camera, gallery or preview, replaced at each step of the photo flow.
	 */
	File photoFile;
	/**
	 * Result of UserDao.loadSelf; it chooses add versus update in saveProfile and decides whether
	 * a new avatar is written to the database immediately.
	 */
	private boolean profileExists;
	/**
	 * Created on the first save and shown again on later saves; finishWithResult dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Detail row index to focus on the next render, or -1; renderItems resets it after use.
	 */
	int pendingFocusIndex = -1;
	/**
	 * Index of the detail row where email checking stopped in collectProfileFromViews.
	 */
	int emailErrorIndex = -1;
	int lastIndex = -1;

	// 编辑模式
	private boolean editMode = true;

	public EditMyProfileActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.edit_my_profile);
		super.onCreate(savedInstanceState);
		context = this;
		// A fresh User carrying only the id and a user type is filled in place by loadSelf, whose
		// boolean result says whether a stored row was found.
		profile = new User();
		profile.setUserId(userId);
		profile.setUserType("1");
		profileExists = UserDao.loadSelf(context, profile);
		// Snapshot of the fields that isProfileChanged compares to decide whether the
		// re-verification notice is shown.
		originalName = profile.getDisplayName();
		originalCompany = profile.getCompany();
		originalDepartment = profile.getDepartment();
		originalTitle = profile.getTitle();
		needFocus = getIntent().getBooleanExtra(NEED_SET_FOCUS_EXTRA, false);
		basicItems = new ArrayList<ProfileFieldItem>();
		detailItems = new ArrayList<ProfileFieldItem>();

		contactTypes = new ArrayList<MyProfileEntryHolder>();
		// 对应SELECT_ITEMS的序号
		if (editMode) {
			contactTypes.add(MOBILE_TYPE_INDEX, new MyProfileEntryHolder(this, getString(R.string.mobilephone), true));
			contactTypes.add(EMAIL_TYPE_INDEX, new MyProfileEntryHolder(this, getString(R.string.email), true));
			contactTypes.add(TELEPHONE_TYPE_INDEX, new MyProfileEntryHolder(this, getString(R.string.telephone), true));
			contactTypes.add(ADDRESS_TYPE_INDEX, new MyProfileEntryHolder(this, getString(R.string.address), true));
			contactTypes.add(WEBSITE_TYPE_INDEX, new MyProfileEntryHolder(this, getString(R.string.website), true));
			contactTypes.add(QQ_TYPE_INDEX, new MyProfileEntryHolder(this, getString(R.string.qq), true));

			// Basic rows get sort keys 0 to 5, so insertSorted keeps them in display order;
			// visible false hides their delete icon.
			String name2 = profile.getDisplayName();
			insertSorted(new ProfileFieldItem(getString(R.string.display_name), name2, false, 0), basicItems);
			String company = profile.getCompany();
			insertSorted(new ProfileFieldItem(getString(R.string.company), company, false, 1), basicItems);

			String depart = profile.getDepartment();
			insertSorted(new ProfileFieldItem(getString(R.string.department), depart, false, 2), basicItems);

			String title = profile.getTitle();
			insertSorted(new ProfileFieldItem(getString(R.string.title), title, false, 3), basicItems);

			String indus = profile.getIndustryPath();
			insertSorted(new ProfileFieldItem(getString(R.string.industry), indus, false, 4), basicItems);

			String area = profile.getArea();
			insertSorted(new ProfileFieldItem(getString(R.string.area), area, false, 5), basicItems);

			// Each contact list is stored as a JSON array of p and v objects: the map keeps the
			// type keys for save, and the values become rows. Example: five stored mobiles with a
			// limit of 3 give three rows and disable mobile in contactTypes.
			mobileTypes = parseTypeMap(profile.getMobile());
			ArrayList<String> mobileData = parseJsonValues(profile.getMobile());
			String[] mobiles = toStringArraySized(mobileData, MOBILE_MAX_COUNT);
			addItemsFromArray(mobiles, getString(R.string.mobilephone), MOBILE_ITEM_ID, true, MOBILE_MAX_COUNT, detailItems);

			emailTypes = parseTypeMap(profile.getEmail());
			ArrayList<String> emailData = parseJsonValues(profile.getEmail());
			String[] emails = toStringArraySized(emailData, EMAIL_MAX_COUNT);
			// 7 equals EMAIL_ITEM_ID.
			addItemsFromArray(emails, getString(R.string.email), 7, true, EMAIL_MAX_COUNT, detailItems);

			telephoneTypes = parseTypeMap(profile.getPhone());
			ArrayList<String> telephoneData = parseJsonValues(profile.getPhone());
			String[] telephones = toStringArraySized(telephoneData, TELEPHONE_MAX_COUNT);
			addItemsFromArray(telephones, getString(R.string.telephone), TELEPHONE_ITEM_ID, true, TELEPHONE_MAX_COUNT, detailItems);

			addressTypes = parseTypeMap(profile.getAddress());
			ArrayList<String> addressData = parseJsonValues(profile.getAddress());
			String[] addresses = toStringArraySized(addressData, ADDRESS_MAX_COUNT);
			addItemsFromArray(addresses, getString(R.string.address), ADDRESS_ITEM_ID, true, ADDRESS_MAX_COUNT, detailItems);

			websiteTypes = parseTypeMap(profile.getWebsite());
			ArrayList<String> websiteData = parseJsonValues(profile.getWebsite());
			// Website is capped at one row, so a stored website disables adding another.
			String[] websites = toStringArraySized(websiteData, WEBSITE_MIN_COUNT);
			addItemsFromArray(websites, getString(R.string.website), WEBSITE_ITEM_ID, true, WEBSITE_MIN_COUNT, detailItems);

			// getIm holds a JSON object whose QQ and WEIBO members fill qqMap and weiboMap.
			String qqIm = profile.getIm();
			parseExtraAccounts(qqIm);
			String[] qqs = firstMapValue(qqMap, QQ_MIN_COUNT);
			addItemsFromArray(qqs, getString(R.string.qq), QQ_ITEM_ID, true, QQ_MIN_COUNT, detailItems);
			// Without a Weibo entry the row shows the unbound text; visible false keeps the row
			// without a delete icon.
			String[] weibos = null;
			if (weiboMap != null) {
				weibos = firstMapValue(weiboMap, WEIBO_MIN_COUNT);
			} else {
				weibos = new String[] { getString(R.string.no_bind) };
			}
			addItemsFromArray(weibos, getString(R.string.weibo_sina), WEIBO_ITEM_ID, false, WEIBO_MIN_COUNT, detailItems);
		} else {
			// Non-edit layout: each field becomes one row holding its raw stored value, contact
			// JSON included, and a fax row is added.
			String name = profile.getDisplayName();
			ProfileFieldItem nameItem = new ProfileFieldItem(getString(R.string.display_name), name);
			basicItems.add(nameItem);
			String com = profile.getCompany();
			ProfileFieldItem companyItem = new ProfileFieldItem(getString(R.string.company), com);
			basicItems.add(companyItem);
			String depart = profile.getDepartment();
			ProfileFieldItem departmentItem = new ProfileFieldItem(getString(R.string.department), depart);
			basicItems.add(departmentItem);
			String title = profile.getTitle();
			ProfileFieldItem titleItem = new ProfileFieldItem(getString(R.string.title), title);
			basicItems.add(titleItem);
			String indus = profile.getIndustryPath();
			ProfileFieldItem industryItem = new ProfileFieldItem(getString(R.string.industry), indus);
			basicItems.add(industryItem);
			String area = profile.getArea();
			ProfileFieldItem areaItem = new ProfileFieldItem(getString(R.string.area), area);
			basicItems.add(areaItem);
			String mobile = profile.getMobile();
			ProfileFieldItem mobileItem = new ProfileFieldItem(getString(R.string.mobilephone), mobile);
			detailItems.add(mobileItem);
			String email = profile.getEmail();
			ProfileFieldItem emailItem = new ProfileFieldItem(getString(R.string.email), email);
			detailItems.add(emailItem);
			String phone = profile.getPhone();
			ProfileFieldItem phoneItem = new ProfileFieldItem(getString(R.string.telephone), phone);
			detailItems.add(phoneItem);
			String fax = profile.getFax();
			ProfileFieldItem faxItem = new ProfileFieldItem(getString(R.string.fax), fax);
			detailItems.add(faxItem);
			String address = profile.getAddress();
			ProfileFieldItem addressItem = new ProfileFieldItem(getString(R.string.address), address);
			detailItems.add(addressItem);
			String website = profile.getWebsite();
			ProfileFieldItem websiteItem = new ProfileFieldItem(getString(R.string.website), website);
			detailItems.add(websiteItem);
		}
		jsonUtil = new JsonHelper();

		// 引用控件
		backButton = (Button) findViewById(R.id.btn_back);
		Button saveButton = (Button) findViewById(R.id.btn_save);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		emptyFieldLayout = (RelativeLayout) findViewById(R.id.layout_empty_field);
		emptyFieldText = (TextView) findViewById(R.id.tv_empty_field);
		basicInfoLayout = (LinearLayout) findViewById(R.id.layout_basic_info);
		detailInfoLayout = (LinearLayout) findViewById(R.id.layout_detail_info);

		// The photo header is inflated and added as child 0 of the basic section before any rows
		// are rendered.
		LinearLayout headerPhoto = null;

		headerPhoto = (LinearLayout) View.inflate(context, R.layout.edit_profile_photo_item, null);
		RelativeLayout headerView2 = (RelativeLayout) headerPhoto.findViewById(R.id.layout_head_photo);
		headPhoto = (ImageView) headerPhoto.findViewById(R.id.iv_head_photo);

		String avatar = profile.getAvatar();
		Log.i("test", "sync== " + profile.getSyncFlags());
		// With the server API the avatar is a URL. Otherwise an avatar flagged as local is a file
		// path and needs the file scheme for ImageLoader.
		if (AppConfig.useServerApi) {
			if (TextUtils.isEmpty(avatar)) {
				headPhoto.setImageResource(R.drawable.avatar_default);
			} else {
				ImageLoader.getInstance().displayImage(avatar, headPhoto, ImageOptions.defaultAvatarOptions);
			}
		} else {
			if (TextUtils.isEmpty(avatar)) {
				headPhoto.setImageResource(R.drawable.avatar_default);
			} else {
				if (profile.isSyncLocal()) {
					ImageLoader.getInstance().displayImage("file://" + avatar, headPhoto, ImageOptions.defaultAvatarOptions);
				} else {
					ImageLoader.getInstance().displayImage(avatar, headPhoto, ImageOptions.defaultAvatarOptions);
				}
			}
		}
		// Tapping the header opens the photo source chooser in onClick.
		headerView2.setOnClickListener(this);

		basicInfoLayout.addView(headerPhoto);
		// Rows must be rendered before the focus code below, since rendering assigns
		// displayNameEdit, companyEdit, departmentEdit and titleEdit.
		if (editMode) {
			renderItems(basicInfoLayout, basicItems, BASIC_GROUP);
			renderItems(detailInfoLayout, detailItems, DETAIL_GROUP);
		} else {
			buildItemViewsOld(basicInfoLayout, basicItems, BASIC_GROUP);
			buildItemViewsOld(detailInfoLayout, detailItems, DETAIL_GROUP);
		}

		// Only name, company, department and title are checked; if all four are filled, no field
		// is focused.
		if (needFocus) {
			if (TextUtils.isEmpty(profile.getDisplayName().trim())) {
				displayNameEdit.requestFocus();
			} else if (TextUtils.isEmpty(profile.getCompany().trim())) {
				companyEdit.requestFocus();
			} else if (TextUtils.isEmpty(profile.getDepartment().trim())) {
				departmentEdit.requestFocus();
			} else if (TextUtils.isEmpty(profile.getTitle().trim())) {
				titleEdit.requestFocus();
			}
		} else {
			// Otherwise the title bar becomes focusable, so it can hold focus in place of the
			// first editor.
			findViewById(R.id.title_bar).setFocusable(true);
			findViewById(R.id.title_bar).setFocusableInTouchMode(true);
		}

		// Registered for onEventMainThread and unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * Editors of the basic rows, assigned during rendering and used to move focus to an empty
	 * required field.
	 */
	private EditText companyEdit;
	private EditText departmentEdit;
	private EditText titleEdit;

	/**
	 * Renderer for the non-edit mode. It removes list.size() views after the header in the basic
	 * section, which assumes the section holds that many rows, and it shows industry and area as
	 * clickable text instead of an editor.
	 */
	private void buildItemViewsOld(LinearLayout parent, ArrayList<ProfileFieldItem> list, int group) {
		if (group == BASIC_GROUP) {
			if (parent.getChildCount() > 1) {
				parent.removeViews(1, list.size());
			}
		} else if (group == DETAIL_GROUP) {
			parent.removeAllViews();
		}
		for (int i = 0; i < list.size(); i++) {

			ProfileFieldItem pfi = list.get(i);
			View layout = View.inflate(context, R.layout.edit_profile_item, null);
			RelativeLayout itemLayout = (RelativeLayout) layout.findViewById(R.id.layout_item);
			TextView label = (TextView) layout.findViewById(R.id.tv_label);
			WithClearerEditText content = (WithClearerEditText) layout.findViewById(R.id.et_content);
			ImageView clickableIcon = (ImageView) layout.findViewById(R.id.iv_clickable_icon);
			TextView contentText = (TextView) layout.findViewById(R.id.tv_content);
			View divider = layout.findViewById(R.id.top_transparent_divider);
			View separateLine = layout.findViewById(R.id.bot_line_separate);
			layout.setTag(pfi);

			if (group == BASIC_GROUP) {
				divider.setVisibility(View.GONE);
				separateLine.setVisibility(View.VISIBLE);
				// 最后一个不显示下半截分割线
				if (i == list.size() - 1) {
					separateLine.setVisibility(View.GONE);
				}
				if (getString(R.string.department).equals(pfi.title)) {
					content.hideClearButton();
				}
			} else {
				// 详细联系信息clear不可用
				content.hideClearButton();
				// 顶端透明分割线可见
				divider.setVisibility(View.VISIBLE);
				separateLine.setVisibility(View.GONE);
				itemLayout.setBackgroundResource(R.drawable.feed_item_bg);
			}
			// 单独处理行业、地区
			if (group == BASIC_GROUP && (pfi.title.equals(getString(R.string.industry)) || pfi.title.equals(getString(R.string.area)))) {
				clickableIcon.setVisibility(View.VISIBLE);
				contentText.setVisibility(View.VISIBLE);
				content.setVisibility(View.INVISIBLE);
				contentText.setText(pfi.value);
				itemLayout.setOnClickListener(this);
			} else {
				clickableIcon.setVisibility(View.GONE);
				contentText.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				content.setValue(pfi.value);
			}

			label.setText(pfi.title);
			parent.addView(layout);
			// Captures the editors of the four basic text fields by title for focus handling.
			if (pfi.title.equals(getString(R.string.display_name))) {
				displayNameEdit = content.getEditText();
			}
			if (pfi.title.equals(getString(R.string.company))) {
				companyEdit = content.getEditText();
			}
			if (pfi.title.equals(getString(R.string.department))) {
				departmentEdit = content.getEditText();
			}
			if (pfi.title.equals(getString(R.string.title))) {
				titleEdit = content.getEditText();
			}

		}
	}

	/**
	 * Rebuilds a section from its item list: the basic section keeps child 0, the photo header,
	 * and drops the rest, while the detail section is cleared entirely and gets a footer. Each row
	 * carries its item as tag. Text typed into the old rows is discarded, so callers copy it into
	 * detailItems first, as deleteDetailItem does.
	 */
	public final void renderItems(LinearLayout parent, ArrayList<ProfileFieldItem> values, int group) {
		if (group == BASIC_GROUP) {
			if (parent != null && parent.getChildCount() > 1) {
				parent.removeViews(1, parent.getChildCount() - 1);
			}
		} else if (group == DETAIL_GROUP) {
			parent.removeAllViews();
		}
		for (int i = 0; i < values.size(); i++) {

			ProfileFieldItem pfi = values.get(i);
			View layout = View.inflate(context, R.layout.edit_profile_item, null);
			LinearLayout itemLayout = (LinearLayout) layout.findViewById(R.id.layout_item);
			TextView label = (TextView) layout.findViewById(R.id.tv_label);
			WithClearerEditText content = (WithClearerEditText) layout.findViewById(R.id.et_content);
			ImageView clickableIcon = (ImageView) layout.findViewById(R.id.iv_clickable_icon);
			TextView contentText = (TextView) layout.findViewById(R.id.tv_content);
			ImageView deleteIcon = (ImageView) layout.findViewById(R.id.iv_delete_icon);
			View separateLine = layout.findViewById(R.id.bot_line_separate);
			layout.setTag(pfi);

			if (group == BASIC_GROUP) {
				separateLine.setVisibility(View.VISIBLE);
				// 最后一个不显示下半截分割线
				if (i == values.size() - 1) {
					separateLine.setVisibility(View.GONE);
				}
				if (getString(R.string.department).equals(pfi.title)) {
					content.hideClearButton();
				}
				// The company row and its editor are kept for the suggestion popup created on the
				// first focus.
				if (pfi.title.equals(getString(R.string.company))) {
					companyClearEdit = content;
					companyItemView = layout;
				}
				// 行业单独处理
				if (pfi.title.equals(getString(R.string.industry))) {
					clickableIcon.setVisibility(View.VISIBLE);
					contentText.setVisibility(View.VISIBLE);
					// The path is kept in the tag and shown only after the first window focus,
					// when onWindowFocusChanged may shorten it to its last level.
					contentText.setTag(pfi.value);
					industryView = contentText;
					content.setVisibility(View.GONE);
					// 点击行业项标识标题
					itemLayout.setTag(R.id.edit_profile_label, pfi.title);
					itemLayout.setOnClickListener(this);
				}
				// 地区单独处理
				if (pfi.title.equals(getString(R.string.area))) {
					clickableIcon.setVisibility(View.VISIBLE);
					contentText.setVisibility(View.VISIBLE);
					contentText.setText(pfi.value);
					content.setVisibility(View.GONE);
					// 点击地区项标识标题
					itemLayout.setTag(R.id.edit_profile_label, pfi.title);
					itemLayout.setOnClickListener(this);
				}
			} else if (group == DETAIL_GROUP) {
				clickableIcon.setVisibility(View.GONE);
				contentText.setVisibility(View.GONE);
				// 联系信息项的背景
				if (i == 0) {
					itemLayout.setBackgroundResource(R.drawable.list_edit_top);
				} else {
					// 判断最后一个是否为可创建形式
					if (i == values.size() - 1) {
						// If more kinds can be added, the footer follows, so this row keeps the
						// middle background; otherwise it is the visual bottom. Example: with all
						// six kinds disabled, the last row takes list_edit_bot and loses its line.
						if (enabledContactNames(contactTypes).length > 0) {
							// 还可添加时使用中间项背景
							itemLayout.setBackgroundResource(R.drawable.list_edit_mid);
						} else {
							itemLayout.setBackgroundResource(R.drawable.list_edit_bot);
							// 底部为矩形时，清除分割线
							separateLine.setVisibility(View.GONE);
						}
					} else {
						itemLayout.setBackgroundResource(R.drawable.list_edit_mid);
					}
				}
				// 其他联系信息清除按钮不可用
				content.hideClearButton();
			}
			// 若状态为输入提示，获得焦点(仅详细联系信息项)
			if (group == DETAIL_GROUP && pendingFocusIndex != -1) {
				if (i == pendingFocusIndex) {
					focusedEdit = content.getEditText();
					content.requestFocus();
					pendingFocusIndex = -1;
				}
			}
			// Deletable rows carry group, position and title in keyed tags, which deleteDetailItem
			// reads to remove the item and re-enable its kind.
			if (pfi.visible) {
				deleteIcon.setVisibility(View.VISIBLE);
				deleteIcon.setOnClickListener(this);
				deleteIcon.setTag(R.id.edit_profile_belong, group);
				deleteIcon.setTag(R.id.edit_profile_index, i);
				deleteIcon.setTag(R.id.edit_profile_label, pfi.title);
			} else {
				deleteIcon.setVisibility(View.GONE);
			}

			// 微博绑定类型更改显示
			if (pfi.title.equals(getString(R.string.weibo_sina))) {
				// The Weibo row shows right-aligned text and opens on a tap of the row. Its delete
				// icon is hidden; INVISIBLE is used when other rows exist, so the icon's space is
				// kept.
				if (values.size() == 1) {
					deleteIcon.setVisibility(View.GONE);
				} else {
					deleteIcon.setVisibility(View.INVISIBLE);
				}
				clickableIcon.setVisibility(View.VISIBLE);
				contentText.setVisibility(View.VISIBLE);
				// 绑定显示
				contentText.setGravity(Gravity.RIGHT);
				contentText.setText(pfi.value);
				// Unbound text is grey; other values keep the layout's color.
				if (context.getString(R.string.no_bind).equals(pfi.value)) {
					contentText.setTextColor(getResources().getColor(R.color.font_light_grey));
				}
				content.setVisibility(View.GONE);
				itemLayout.setOnClickListener(this);
			}

			// Refreshes the editor references after each render.
			if (pfi.title.equals(getString(R.string.display_name))) {
				displayNameEdit = content.getEditText();
			} else if (pfi.title.equals(getString(R.string.company))) {
				companyEdit = content.getEditText();
			} else if (pfi.title.equals(getString(R.string.department))) {
				departmentEdit = content.getEditText();
			} else if (pfi.title.equals(getString(R.string.title))) {
				titleEdit = content.getEditText();
			}

			label.setText(pfi.title);
			// Rows that show text also set their editor value, so saveDetailValues reads the same
			// value back from hidden editors.
			content.setValue(pfi.value);
			parent.addView(layout);
		}

		// The footer is added as the last child of the detail section; saveDetailValues and
		// collectProfileFromViews stop before it.
		if (group == DETAIL_GROUP) {
			View footer = View.inflate(context, R.layout.edit_profile_item_footer, null);
			LinearLayout contactAddButton = (LinearLayout) footer.findViewById(R.id.layout_add_more);
			ImageView deleteIcon = (ImageView) footer.findViewById(R.id.iv_delete_icon);
			parent.addView(footer);
			// 若只有一个，删除按钮不可用
			if (values.size() == 1) {
				deleteIcon.setVisibility(View.GONE);
			} else {
				deleteIcon.setVisibility(View.INVISIBLE);
			}
			// The add-more button appears only while some contact kind is still enabled.
			if (enabledContactNames(contactTypes).length > 0) {
				contactAddButton.setVisibility(View.VISIBLE);
				contactAddButton.setOnClickListener(this);
			} else {
				contactAddButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Counts window focus gains, so the popup setup runs only on the first.
	 */
	int focusCount = 0;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Setup waits for the first focus gain, when the rows exist and have been laid out.
		if (hasFocus) {
			focusCount++;
			if (focusCount == 1) {
				tipPopup = new com.pellezo.mobile.view.CompanySuggestPopup(context, userId, companyClearEdit, companyItemView, industryView);
				tipPopup.setFocusReturnView(findViewById(R.id.title_bar));
				// 加载industry显示
				String tag = (String) industryView.getTag();
				// Example: an overflowing path 'A   B' shows only B. A path that does not split
				// into exactly two parts keeps whatever text the view already had.
				tag = tag.trim();
				if (!TextUtils.isEmpty(tag)) {
					boolean show = CommonUtil.isTextOverflowing(tag, industryView);
					if (show) {
						String[] nameString = tag.split(separator);
						if (nameString != null && nameString.length == 2) {
							industryView.setText(nameString[1]);
						}
					} else {
						industryView.setText(tag);
					}
				}
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 解析联系信息的json
	 * 
	 * @param values
	 *            需要解析的json
	 * @return 解析得到的值列表
	 */
	private static ArrayList<String> parseJsonValues(String values) {
		// Reads the v member of each array element in order; a missing v gives an empty string.
		// Returns null for an empty string, a zero-length array or malformed JSON.
		if (!TextUtils.isEmpty(values)) {
			try {
				JSONArray jsonArr = new JSONArray(values);
				if (jsonArr.length() > 0) {
					ArrayList<String> valueList = new ArrayList<String>();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject matchObj = jsonArr.optJSONObject(i);
						String vString = matchObj.optString("v");
						valueList.add(vString);
					}
					return valueList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 解析QQ和Weibo json，结果存入qqMap和weiboMap
	 * 
	 * @param values
	 *            需要解析的json字符串
	 */
	private void parseExtraAccounts(String values) {
		// Reads a JSON object; each of QQ and WEIBO, when present, gives a fresh one-entry map
		// from its p key to its v value. A map whose member is absent keeps its earlier value,
		// null on first use.
		if (!TextUtils.isEmpty(values)) {
			try {
				JSONObject jsonObj = new JSONObject(values);
				if (jsonObj.has("QQ")) {
					qqMap = new HashMap<String, String>();
					JSONObject qqObj = jsonObj.optJSONObject("QQ");
					String pString = qqObj.optString("p");
					String vString = qqObj.optString("v");
					qqMap.put(pString, vString);
				}
				if (jsonObj.has("WEIBO")) {
					weiboMap = new HashMap<String, String>();
					JSONObject weiboObj = jsonObj.optJSONObject("WEIBO");
					String pString = weiboObj.optString("p");
					String vString = weiboObj.optString("v");
					weiboMap.put(pString, vString);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获得map中第一项的value值
	 * 
	 * @param typeMaps
	 *            存放类型与标签的数组
	 * @param minCount
	 *            最小的个数
	 * @return 第一项的value数组
	 */
	private static String[] firstMapValue(Map<String, String> typeMaps, int minCount) {
		// Returns a one-element array holding the value of the first entry in iteration order, an
		// array holding null for an empty map, or null for a null map; addItemsFromArray skips
		// null values in each case.
		String[] firstValues = new String[1];
		if (typeMaps != null) {

			Iterator<Map.Entry<String, String>> iter = typeMaps.entrySet().iterator();
			if (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				firstValues[0] = entry.getValue();
			}
		} else {
			firstValues = null;
		}
		return firstValues;
	}

	/**
	 * 将value的list转化成标签的数组
	 * 
	 * @param valueList
	 *            json解析后得到的ArrayList
	 * @param minCount
	 *            数组长度，即最多取的个数
	 * @return 标签的数组
	 */
	private static String[] toStringArraySized(ArrayList<String> valueList, int minCount) {
		// Copies at most minCount values and leaves unused slots null; a null or empty list yields
		// null. Example: [a, b] with 3 slots gives [a, b, null]; five values stop at index 3 and
		// give the first three.
		String[] values = new String[minCount];
		if (valueList != null && !valueList.isEmpty()) {
			for (int i = 0; i < valueList.size(); i++) {
				String value = valueList.get(i);
				if (i != minCount) {
					values[i] = value;
				} else {
					return values;
				}
			}
		} else {
			values = null;
		}
		return values;
	}

	/**
	 * 解析json字符串
	 * 
	 * @param jsonVal
	 * @return 类型到值的IdentityHashMap
	 */
	private static IdentityHashMap<String, String> parseTypeMap(String jsonVal) {
		// Each p string is copied with new String, so every entry has its own key object; in an
		// IdentityHashMap this keeps entries that share a type key instead of overwriting them.
		// Returns null on empty input, an empty array or malformed JSON.
		if (!TextUtils.isEmpty(jsonVal)) {
			try {
				JSONArray jsonArr = new JSONArray(jsonVal);
				if (jsonArr.length() > 0) {
					IdentityHashMap<String, String> typeMap = new IdentityHashMap<String, String>();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject matchObj = jsonArr.optJSONObject(i);
						String pString = new String(matchObj.optString("p"));
						String vString = matchObj.optString("v");
						typeMap.put(pString, vString);
					}
					return typeMap;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Adds one row per non-blank value, placed by insertSorted after earlier rows of the same
	 * kind. It then disables the kind in contactTypes once the section holds minCount rows with
	 * that title. A null or empty array adds nothing and leaves the kind enabled.
	 */
	private void addItemsFromArray(String[] values, String title, int contactId, boolean visible, int minCount, ArrayList<ProfileFieldItem> sectionItems) {
		if (values != null && values.length > 0) {
			for (String label : values) {
				if (label != null && !TextUtils.isEmpty(label.trim())) {
					insertSorted(new ProfileFieldItem(title, label, visible, contactId), sectionItems);
				}
			}
			int add = countItemsNamed(title, sectionItems);
			if (add >= minCount) {
				disableContactType(title, contactTypes);
			}
		}
	}

	// ContactTypeChoiceListener's forms of the three helpers below
	static int countItemsNamed(EditMyProfileActivity a, String s, ArrayList<ProfileFieldItem> l) { return countItemsNamed(s, l); }
	static void disableContactType(EditMyProfileActivity a, String s, ArrayList<MyProfileEntryHolder> l) { disableContactType(s, l); }
	static int insertSorted(EditMyProfileActivity a, ProfileFieldItem f, ArrayList<ProfileFieldItem> l) { return insertSorted(f, l); }

	/**
	 * Counts rows by title, so each kind's title string must differ from all the others.
	 */
	private static int countItemsNamed(String sectionTitle, ArrayList<ProfileFieldItem> items) {
		int count = 0;
		for (ProfileFieldItem item : items) {
			if (item.title.equals(sectionTitle)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Disables only the first holder whose text equals the title.
	 */
	private static void disableContactType(String str, ArrayList<MyProfileEntryHolder> SELECT_ITEMS) {
		for (MyProfileEntryHolder holder : SELECT_ITEMS) {
			if (holder.text.equals(str)) {
				holder.enabled = false;
				break;
			}
		}
	}

	/**
	 * Inserts before the first item with a larger type, so equal types keep their arrival order.
	 * Example: types [0, 6, 6, 7] plus a new 6 gives index 3, just before the 7. Returns the
	 * index, or -1 when the list or the item is null.
	 */
	private static int insertSorted(ProfileFieldItem item, ArrayList<ProfileFieldItem> items) {
		if (items != null && item != null) {
			int type = item.type;
			int i;
			for (i = 0; i < items.size(); i++) {
				ProfileFieldItem uItem = items.get(i);
				int uType = uItem.type;
				if (type < uType) {
					break;
				}
			}
			items.add(i, item);
			return i;
		}
		return -1;
	}

	/**
	 * Without a network nothing is stored, in either mode, and only a toast is shown.
	 */
	public final void saveProfile() {

		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showMessage(getApplicationContext(), getString(R.string.tip_network_error));
		} else {
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(context, "", getString(R.string.saveing), true, true);
			} else
				progressDialog.show();
			// Server mode adds or updates depending on whether a stored profile was found; the
			// callbacks handle what follows.
			if (AppConfig.useServerApi) {
				if (!profileExists) {
					ProfileApi.addUserProfile(userId, profile, new MyProfileNameSaveCallback(this));
				} else {
					ProfileApi.updateUserProfile(userId, profile, new MyProfileRefreshCallback(this));
				}
			} else {
				// Local mode marks a new row as pending sync, and also as local when a local
				// avatar was chosen earlier; an existing row is marked dirty and updated. The sync
				// service is then started and the screen closes with RESULT_OK.
				if (!profileExists) {
					profile.markSyncPending();
					if (hasAvatarChange) {
						profile.markSyncLocal();
					}
					UserDao.insertUser(context, (BaseUser) profile);
				} else {
					profile.markSyncDirty();
					Logger.verbose("test", "saveLocal mProfile = " + profile.toString());
					UserDao.updateSelfProfile(context, profile);
				}
				startSyncService();
				finishWithResult();
			}
		}
	}

	/**
	 * Asks MessageService to start syncing through the mobile.sync.start action.
	 */
	private void startSyncService() {
		Intent i = new Intent(this, MessageService.class);
		i.setAction("mobile.sync.start");
		startService(i);
	}

	/**
	 * Copies the rows back into profile: basic fields by label, then contact rows as type&&&value
	 * entries joined by @@@, which the save handler turns into JSON. The contact fields are
	 * cleared first because the loop appends to them.
	 */
	private User collectProfileFromViews() {
		profile.clearContactInfo();
		String labelTitle = null;
		String content = null;
		int count = basicInfoLayout.getChildCount();
		if (count > 1) {
			// Starts at 1 to skip the photo header.
			for (int i = 1; i < count; i++) {
				View layout = basicInfoLayout.getChildAt(i);
				TextView label = (TextView) layout.findViewById(R.id.tv_label);
				WithClearerEditText value = (WithClearerEditText) layout.findViewById(R.id.et_content);
				TextView valueText = (TextView) layout.findViewById(R.id.tv_content);
				labelTitle = label.getText().toString();
				content = value.getTextValue().toString().trim();
				String indusText = valueText.getText().toString().trim();
				// Skips only rows with a hidden editor and no text, which passes over an industry
				// or area row with nothing chosen; an empty visible editor still clears its field.
				if (TextUtils.isEmpty(content) && TextUtils.isEmpty(indusText) && value.getVisibility() != View.VISIBLE) {
					continue;
				}
				if (labelTitle.equals(getString(R.string.display_name))) {
					profile.setDisplayName(content);
				} else if (labelTitle.equals(getString(R.string.company))) {
					profile.setCompany(content);
				} else if (labelTitle.equals(getString(R.string.department))) {
					profile.setDepartment(content);
				} else if (labelTitle.equals(getString(R.string.title))) {
					profile.setTitle(content);
				} else if (labelTitle.equals(getString(R.string.industry))) {
					// The wheel window leaves the picked levels in these tags; they are stored as
					// the industry JSON the profile is read with. Without a pick the old value stays.
					Industry first = (Industry) industryView.getTag(R.id.first_choiced_industry);
					if (first != null) {
						profile.updateIndustry(first, (Industry) industryView.getTag(R.id.second_choiced_industry));
					}
				} else if (labelTitle.equals(getString(R.string.area))) {
					// Area comes from the visible text, which the area wheel updates.
					profile.setArea(valueText.getText().toString().trim());
				}
			}
			count = detailInfoLayout.getChildCount();
			if (count > 1) {
				// Stops at count - 1 to skip the footer.
				for (int i = 0; i < count - 1; i++) {
					View layout = detailInfoLayout.getChildAt(i);
					TextView label = (TextView) layout.findViewById(R.id.tv_label);
					WithClearerEditText value = (WithClearerEditText) layout.findViewById(R.id.et_content);
					TextView valueText = (TextView) layout.findViewById(R.id.tv_content);
					labelTitle = label.getText().toString();
					content = value.getTextValue().toString().trim();
					String qqWeibo = valueText.getText().toString().trim();
					// Blank rows are left out entirely.
					if (TextUtils.isEmpty(content) && TextUtils.isEmpty(qqWeibo)) {
						continue;
					}
					JSONObject jsonObj;
					if (labelTitle.equals(getString(R.string.mobilephone))) {
						// The number is formatted before its type is looked up, so the key is
						// found only when the stored value has the same format; no match gives the
						// fallback key.
						String formatted = CommonUtil.formatPhoneNumber(content);
						// Example: two mobiles give key1&&&v1@@@key2&&&v2.
						String phoneLabel = findKeyByValue(mobileTypes, formatted) + "&&&" + formatted;
						String localPhone = profile.getMobile();
						if (!localPhone.trim().equals("")) {
							localPhone = localPhone + "@@@" + phoneLabel;
						} else {
							localPhone = phoneLabel;
						}
						profile.setMobile(localPhone);
					} else if (labelTitle.equals(getString(R.string.email))) {
						String emailLabel = findKeyByValue(emailTypes, content) + "&&&" + content;
						String localEmail = profile.getEmail();
						if (!localEmail.trim().equals("")) {
							localEmail = localEmail + "@@@" + emailLabel;
						} else {
							localEmail = emailLabel;
						}
						profile.setEmail(localEmail);
						// 检查错误输入
						if (!emailIllegal) {
							boolean email = StringUtil.isEmail(content);
							if (email) {
								emailIllegal = false;
							} else {
								emailIllegal = true;
							}
							emailErrorIndex = i;
						}
					} else if (labelTitle.equals(getString(R.string.telephone))) {
						String formatted = CommonUtil.formatPhoneNumber(content);
						String telephoneLabel = findKeyByValue(telephoneTypes, formatted) + "&&&" + formatted;
						String localPhone = profile.getPhone();
						if (!localPhone.trim().equals("")) {
							localPhone = localPhone + "@@@" + telephoneLabel;
						} else {
							localPhone = telephoneLabel;
						}
						profile.setPhone(localPhone);
					} else if (labelTitle.equals(getString(R.string.address))) {
						String addressLabel = findKeyByValue(addressTypes, content) + "&&&" + content;
						String localAddress = profile.getAddress();
						if (!localAddress.trim().equals("")) {
							localAddress = localAddress + "@@@" + addressLabel;
						} else {
							localAddress = addressLabel;
						}
						profile.setAddress(localAddress);
					} else if (labelTitle.equals(getString(R.string.website))) {
						String websiteLabel = findKeyByValue(websiteTypes, content) + "&&&" + content;
						String localWebsite = profile.getWebsite();
						if (!localWebsite.trim().equals("")) {
							localWebsite = localWebsite + "@@@" + websiteLabel;
						} else {
							localWebsite = websiteLabel;
						}
						profile.setWebsite(localWebsite);
					} else if (labelTitle.equals(getString(R.string.qq))) {
						// Each QQ row replaces the previous one, so only the last QQ row is kept.
						String qq = findKeyByValue(qqMap, content) + "&&&" + content;
						jsonObj = new JSONObject();
						jsonUtil.addEntry(jsonObj, qq);
						profile.setQq(jsonObj.toString());
					} else if (labelTitle.equals(getString(R.string.weibo_sina))) {
						// The Weibo value comes from the text view; the unbound text is not
						// stored.
						String weibo = findKeyByValue(weiboMap, qqWeibo);
						if (!getString(R.string.no_bind).equals(qqWeibo)) {
							weibo = weibo + "&&&" + qqWeibo;
							jsonObj = new JSONObject();
							jsonUtil.addEntry(jsonObj, weibo);
							profile.setWechat(jsonObj.toString());
						}

					}
				}
			}
			Logger.verbose("test", profile.toString());
		}
		return profile;
	}

	/**
	 * Returns the key of the first entry, in map iteration order, whose value equals the given
	 * value, or "10" when the map is null or nothing matches.
	 */
	private static String findKeyByValue(Map<String, String> typesMap, String value) {
		if (typesMap != null) {
			for (Map.Entry<String, String> entry : typesMap.entrySet()) {
				if (value.equals(entry.getValue())) {
					return entry.getKey();
				}
			}
		} else {
			return "10";
		}
		return "10";
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// 点击行业、区域或微博
		case R.id.layout_item: {
			// 获取标签文字
			TextView labelView = (TextView) view.findViewById(R.id.tv_label);
			String label = labelView.getText().toString();
			// 获取行业或区域控件
			TextView contentView = (TextView) view.findViewById(R.id.tv_content);
			// 获取编辑框
			WithClearerEditText cleanerEditText = (WithClearerEditText) view.findViewById(R.id.et_content);
			// The row's hidden editor takes focus first, moving focus off any text field before a
			// popup opens.
			cleanerEditText.getEditText().requestFocus();
			// 行业选择
			if (getString(R.string.industry).equals(label)) {
				CommonUtil.hideSoftKeyboard(this);
				// industryView is pointed at the tapped row's text, so collectProfileFromViews
				// reads the tags this wheel leaves.
				industryView = contentView;
				industryWindow = new IndustryWheelWindow(this, industryView, false);
				industryWindow.showAtLocation((View) findViewById(R.id.layout_edit), Gravity.BOTTOM, 0, 0);
				// 城市选择
			} else if (getString(R.string.area).equals(label)) {
				CommonUtil.hideSoftKeyboard(this);
				areaWindow = new AreaWheelWindow(this, contentView, false);
				areaWindow.showAtLocation((View) findViewById(R.id.layout_edit), Gravity.BOTTOM, 0, 0);
				// 微博绑定
			} else if (getString(R.string.weibo_sina).equals(label)) {
				String value = contentView.getText().toString();
				// Unbound opens the OAuth screen to bind, and a bound name opens the account
				// screen; both results return to onActivityResult.
				if (value.equals(getString(R.string.no_bind))) {
					Intent bindWeibo = new Intent(context, OauthActivity4Scope.class);
					bindWeibo.putExtra("weibo_action", "bind_weibo");
					startActivityForResult(bindWeibo, REQUEST_WEIBO_BIND);
				} else {
					AccountBindActivity.start(this, "pref_my_account_key_weibo", value, REQUEST_WEIBO_ACCOUNT);
				}
			}
			break;
		}
		case R.id.btn_save: {
			
			CommonUtil.hideSoftKeyboard(this);
			// Reads the rows into profile, then builds im from the QQ and Weibo JSON using one of
			// three formats; when both are empty, im keeps its previous value.
			profile = collectProfileFromViews();
			if (!TextUtils.isEmpty(profile.getQq()) && !TextUtils.isEmpty(profile.getWechat())) {
				profile.setIm(String.format(getString(R.string.im1), profile.getQq(), profile.getWechat()));
			} else if (TextUtils.isEmpty(profile.getQq()) && !TextUtils.isEmpty(profile.getWechat())) {
				profile.setIm(String.format(getString(R.string.im3), profile.getWechat()));
			} else if (!TextUtils.isEmpty(profile.getQq()) && TextUtils.isEmpty(profile.getWechat())) {
				profile.setIm(String.format(getString(R.string.im2), profile.getQq()));
			}
			// 将json数据转化
			if (!TextUtils.isEmpty(profile.getMobile())) {
				// Each @@@-joined type&&&value string becomes JSON; empty fields stay empty.
				profile.setMobile(jsonUtil.toJson(profile.getMobile()).toString());
			}

			if (!TextUtils.isEmpty(profile.getEmail())) {
				profile.setEmail(jsonUtil.toJson(profile.getEmail()).toString());
			}

			if (!TextUtils.isEmpty(profile.getPhone())) {
				profile.setPhone(jsonUtil.toJson(profile.getPhone()).toString());
			}

			if (!TextUtils.isEmpty(profile.getAddress())) {
				profile.setAddress(jsonUtil.toJson(profile.getAddress()).toString());
			}

			if (!TextUtils.isEmpty(profile.getWebsite())) {
				profile.setWebsite(jsonUtil.toJson(profile.getWebsite()).toString());
			}

			// 缺省字段提示,仅第一个
			String content = "";
			// Required in this order: name, company, title, industry, area; department is not
			// checked. A missing field scrolls the page to the top and shows the notice.
			boolean emptyField = false;
			if (TextUtils.isEmpty(profile.getDisplayName().trim())) {
				content = getString(R.string.display_name);
				displayNameEdit.requestFocus();
			} else if (TextUtils.isEmpty(profile.getCompany().trim())) {
				content = getString(R.string.company);
				companyEdit.requestFocus();
			} else if (TextUtils.isEmpty(profile.getTitle().trim())) {
				content = getString(R.string.title);
				titleEdit.requestFocus();
			} else if (TextUtils.isEmpty(profile.getIndustry().trim())) {
				content = getString(R.string.industry);
			} else if (TextUtils.isEmpty(profile.getArea().trim())) {
				content = getString(R.string.area);
			}
			if (!TextUtils.isEmpty(content.trim())) {
				findViewById(R.id.edit_scrollview).scrollTo(0, 0);
				emptyField = true;
				emptyFieldLayout.setVisibility(View.VISIBLE);
				emptyFieldText.requestFocus();
				emptyFieldText.setText(String.format(getString(R.string.empty_field_notice), content));
			} else {
				emptyFieldLayout.setVisibility(View.GONE);
			}
			// Each notice flag is reset before its dialog, so the next save checks again; break
			// leaves the switch, so nothing is saved from this tap.
			if (!emptyField) {
				// 弹出dialog提示
				if (mobileIllegal) {
					mobileIllegal = false;
					showDialog(ZERO, null);
					break;
				}
				if (emailIllegal) {
					emailIllegal = false;
					showDialog(ONE, null);
					break;
				}
				// A user with status 3 who changed a verified field sees the notice first;
				// otherwise saving proceeds at once.
				if (isProfileChanged()) {
					showDialog(DIALOG_EDIT_VERIFY, null);
				} else {
					saveProfile();
				}
			}
			break;
		}
		case R.id.iv_delete_icon: {
			// 点击切换至直接删除
			deleteDetailItem(view);
			break;
		}
		case R.id.layout_add_more: {
			// Typed text is copied into detailItems first, because any later render of the section
			// discards the current rows.
			saveDetailValues(DETAIL_GROUP);
			String[] SELECT_ITEMS = enabledContactNames(contactTypes);
			if (SELECT_ITEMS.length > 0) {
				AlertDialogBuilder typeChoice = new AlertDialogBuilder(this);
				typeChoice.setTitle(getString(R.string.choosetype));
				// 添加标签选择
				typeChoice.setItems(SELECT_ITEMS, new ContactTypeChoiceListener(this, SELECT_ITEMS)).create().show();
			}
			break;
		}
		case R.id.layout_head_photo: {
			// Three choices; MyProfilePhotoSourceListener handles the pick.
			String[] items = new String[3];
			items[0] = getString(R.string.localphoto);
			items[1] = getString(R.string.takepic);
			items[2] = getString(R.string.cancel);
			AlertDialogBuilder dialog = new AlertDialogBuilder(context);
			dialog.setTitle(getString(R.string.setphoto));
			dialog.setItems(items, new MyProfilePhotoSourceListener(this)).create().show();
		}
		default:
			break;
		}
	}

	/**
	 * Copies typed text into detailItems, then removes the item at the tagged index when it is in
	 * range. It re-enables the first kind whose name matches the tagged title and re-renders,
	 * which renews row indices and tags. Example: deleting index 1 of five rows shifts rows 2 to 4
	 * down by one.
	 */
	private void deleteDetailItem(View view) {
		saveDetailValues(DETAIL_GROUP);
		Integer belong = (Integer) view.getTag(R.id.edit_profile_belong);
		int index = (Integer) view.getTag(R.id.edit_profile_index);
		String title = (String) view.getTag(R.id.edit_profile_label);
		if (belong != BASIC_GROUP && belong == DETAIL_GROUP) {
			if (detailItems != null && (detailItems.size() - 1) >= index) {
				detailItems.remove(index);
			}
			for (MyProfileEntryHolder holder : contactTypes) {
				if (holder.text.equals(title)) {
					holder.enabled = true;
					break;
				}
			}
			for (MyProfileEntryHolder holder : contactTypes) {
				Logger.verbose("test", "itemName =" + holder.text + "Exsit =" + holder.enabled);
			}
			renderItems(detailInfoLayout, detailItems, DETAIL_GROUP);
		}
	}

	/**
	 * Builds dialogs for the ids passed to showDialog; the Activity keeps each one after its first
	 * creation, so the text set here is fixed per id. An unknown id gives an empty dialog.
	 */
	@Override
	public Dialog onCreateDialog(int id, Bundle bundle) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(context);
		switch (id) {
		case ZERO:
			dialog.setMessage(getString(R.string.mobile_ilegal_notice)).setNegativeButton(getString(R.string.cancel), new MyProfileItemFocusListener(this))
					.setPositiveButton(getString(R.string.save), new MyProfileSaveDialogListener(this));
			break;
		case ONE:
			dialog.setMessage(R.string.email_ilegal_notice).setNegativeButton(getString(R.string.cancel), new MyProfileFieldFocusListener(this))
					.setPositiveButton(getString(R.string.save), new MyProfileExitDialogListener(this));
			break;
		case DIALOG_EDIT_VERIFY:
			// Cancel only closes the dialog; the positive button goes to MyProfileResetListener.
			dialog.setMessage(R.string.editveri_prompt).setNegativeButton(getString(R.string.canceledit), null).setPositiveButton(R.string.i_konw, new MyProfileResetListener(this));
			break;
		default:
			break;
		}
		return dialog.create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
		Log.i("test", "onPrepareDialog");
		super.onPrepareDialog(id, dialog, bundle);
	}

	/**
	 * True only when UserDao reports status 3 and one of name, company, department or title
	 * differs from its value at open; other fields never trigger the notice.
	 */
	final boolean isProfileChanged() {
		int state = UserDao.getVeriStatus(this, userId);
		if (state == 3 && (!originalName.equals(profile.getDisplayName()) || !originalCompany.equals(profile.getCompany())
				|| !originalDepartment.equals(profile.getDepartment()) || !originalTitle.equals(profile.getTitle()))) {
			return true;
		}
		return false;
	}

	/*
	 * 把详细联系信息输入框中的值写回列表
	 */
	private void saveDetailValues(int type) {
		// Copies each detail editor's trimmed text into the item at the same position, which holds
		// while rows and detailItems share one order, as renderItems keeps them; the footer is
		// skipped.
		int count = detailInfoLayout.getChildCount();
		if (count > 1) {
			for (int i = 0; i < count - 1; i++) {
				View layout = detailInfoLayout.getChildAt(i);
				WithClearerEditText value = (WithClearerEditText) layout.findViewById(R.id.et_content);
				detailItems.get(i).value = value.getTextValue().toString().trim();
			}
		}
	}

	/*
	 * 找到可用的联系信息类型，用于填充编辑选择项
	 */
	private static String[] enabledContactNames(ArrayList<MyProfileEntryHolder> SELECT_ITEMS) {
		// Names of the enabled kinds in contactTypes order; an empty array hides the add-more
		// button and skips the chooser.
		ArrayList<String> enabledSELECT_ITEMS = new ArrayList<String>();
		for (MyProfileEntryHolder holder : SELECT_ITEMS) {
			if (holder.enabled) {
				enabledSELECT_ITEMS.add(holder.text);
			}
		}
		String[] contactTypes = new String[enabledSELECT_ITEMS.size()];
		enabledSELECT_ITEMS.toArray(contactTypes);
		return contactTypes;
	}

	/*
	 * 创建照片文件并获取图片，结果先进入预览
	 */
	void requestPhotoForPreview(Context context, int which) {
		// The file is created before launch, and nothing starts if it cannot be created; the
		// result arrives in onPictureResult under REQUEST_PHOTO_PICK.
		photoFile = ImageFileUtil.createPhotoFile(context);
		if (photoFile != null) {
			startGetPic(photoFile, REQUEST_PHOTO_PICK, 1000, 2, PHOTO_WIDTH, PHOTO_HEIGHT);
		}
	}

	/*
	 * 创建照片文件并获取图片，结果直接作为头像
	 */
	void requestPhotoForUpload() {
		// Same as the preview path, but the result arrives under REQUEST_PHOTO_FILE and is used as
		// the avatar directly.
		photoFile = ImageFileUtil.createPhotoFile(getApplicationContext());
		if (photoFile != null) {
			startGetPic(photoFile, REQUEST_PHOTO_FILE, 1001, 2);
		}
	}

	/**
	 * A null picture is ignored.
	 */
	@Override
	public final void onPictureResult(int req, Object picture) {
		if (picture != null) {
			switch (req) {
			// A network is required here even when the avatar is only stored locally.
			case REQUEST_PHOTO_FILE: {
				// save profile
				if (NetworkUtil.isNetworkAvailable(context)) {
					try {
						photoFile = (File) picture;
						// 响应服务器
						if (AppConfig.useServerApi) {
							// Server mode uploads the file, and the callback takes over.
							ProfileApi.uploadHeadPic(userId, photoFile, new MyProfileAvatarUploadCallback(this, this, true));
						} else {
							ImageLoader.getInstance().displayImage("file://" + photoFile.getAbsolutePath(), headPhoto, ImageOptions.avatarOptions);
							// Local mode shows the file at once and flags the avatar as local.
							profile.markSyncLocal();
							// 通知编辑界面更新
							if (profileExists) {
								UserDao.updateAvatar(getApplicationContext(), userId, photoFile.getAbsolutePath());
								UserDao.updateSyncFlags(getApplicationContext(), userId, profile.getSyncFlags());
								profile.clearSyncLocal();
								startSyncService();
								setResult(RESULT_OK);
								Intent i = new Intent();
								i.setAction("refreshInfo");
								sendBroadcast(i);
							} else {
								profile.setAvatar(photoFile.getAbsolutePath());
								hasAvatarChange = true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.tip_network_error));
				}
				break;
			}
			case REQUEST_PHOTO_PICK:
				// 图片预览
				photoFile = (File) picture;
				// The picked image opens in ImagePreview, whose result returns under 1105.
				try {
					if (photoFile != null) {
						Logger.debug("mFile=" + photoFile.getAbsolutePath());
						Intent intent = new Intent(this, ImagePreview.class);
						intent.putExtra("imageUri", photoFile.getAbsolutePath());
						startActivityForResult(intent, 1105);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Weibo results fall into the default break; the superclass gets every result except the early
	 * return below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Preview result: a file path restarts startGetPic on that file with both request codes;
		// without data or a path, the method returns before the superclass call.
		case 1105:
			if (data != null) {
				String filePath = data.getStringExtra("filepath");
				if (filePath != null) {
					photoFile = new File(filePath);
					startGetPic(Uri.fromFile(photoFile), new int[] { REQUEST_PHOTO_FILE, REQUEST_PHOTO_PICK });
					break;
				}
			}
			return;
		case REQUEST_WEIBO_BIND:
			// 10001 marks a successful bind. The bound name is read from preferences keyed by
			// weiboName plus the user id, then written into the im JSON and the database and shown
			// in the Weibo row.
			if (resultCode == 10001) {
				try {
					String weiboName = PreferenceUtil.getPreference("weiboName" + profile.getUserId(), "");
					if (!TextUtils.isEmpty(weiboName)) {
						PagedList socialAccounts = User.parseSocialAccounts(profile.getIm());
						if (socialAccounts == null) {
							socialAccounts = new PagedList();
						}
						socialAccounts.title = weiboName;
						String json = User.toSocialJson(socialAccounts);
						UserDao.updateIm(getApplicationContext(), profile.getUserId(), json);
						// The Weibo row is the second-to-last child, just above the footer, and
						// the last item in detailItems because its sort key is the largest.
						View weiboView = detailInfoLayout.getChildAt(detailInfoLayout.getChildCount() - 2);
						TextView weiboContent = (TextView) weiboView.findViewById(R.id.tv_content);
						weiboContent.setTextColor(getResources().getColor(R.color.font_blue_1));
						weiboContent.setText(weiboName);
						profile.setIm(json);
						detailItems.get(detailItems.size() - 1).value = weiboName;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The success toast shows even when no name was found.
				ToastUtil.showMessage(getApplicationContext(), getString(R.string.bind_success));
			}
			break;
		case REQUEST_WEIBO_ACCOUNT:
			// 更新绑定显示
			if (resultCode == RESULT_OK) {
				// The account screen may have changed the binding, so im is reloaded from the
				// database and the row shows either the bound name or the unbound text.
				String im = UserDao.getSelfUser(getApplicationContext(), userId).getIm();
				profile.setIm(im);
				PagedList socialAccounts = User.parseSocialAccounts(im);
				if (socialAccounts != null && !TextUtils.isEmpty(socialAccounts.title)) {
					try {
						String weiboName = socialAccounts.title;
						View weiboView = detailInfoLayout.getChildAt(detailInfoLayout.getChildCount() - 2);
						TextView weiboContent = (TextView) weiboView.findViewById(R.id.tv_content);
						weiboContent.setTextColor(getResources().getColor(R.color.font_blue_1));
						weiboContent.setText(weiboName);
						detailItems.get(detailItems.size() - 1).value = weiboName;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					detailItems.get(detailItems.size() - 1).value = getString(R.string.no_bind);
					View weiboView = detailInfoLayout.getChildAt(detailInfoLayout.getChildCount() - 2);
					TextView weiboContent = (TextView) weiboView.findViewById(R.id.tv_content);
					weiboContent.setTextColor(getResources().getColor(R.color.font_light_grey));
					weiboContent.setText(getString(R.string.no_bind));
				}
			}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets RESULT_OK, broadcasts refreshInfo, dismisses the progress dialog and closes the screen.
	 */
	final void finishWithResult() {
		setResult(RESULT_OK);
		Intent i = new Intent();
		i.setAction("refreshInfo");
		sendBroadcast(i);
		CommonUtil.dismissDialog(this, progressDialog);
		finish();
	}

	/**
	 * Any touch anywhere closes the company suggestions before normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Releases the header bitmap and the popup; failures there are caught and printed, so
	 * unregistering and super.onDestroy still run.
	 */
	@Override
	public void onDestroy() {
		try {
			if (headBitmap != null) {
				headBitmap.recycle();
				headBitmap = null;
			}
			if (tipPopup != null && tipPopup.isShowing()) {
				tipPopup.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Handles only the string event scrollToTop: when the company row lies lower than 165 dp in
	 * the window, the page scrolls to a fixed 90 dp offset.
	 */
	public void onEventMainThread(Object event) {
		if ("scrollToTop".equals(event)) {
			DisplayHelper displayHelper = DisplayHelper.getInstance(context);
			final int[] location = new int[2];
			companyItemView.getLocationInWindow(location);
			if (location[1] > displayHelper.dpToPx(165.0F)) {
				findViewById(R.id.edit_scrollview).scrollTo(0, displayHelper.dpToPx(90.0F));
			}
		}
	}
}
