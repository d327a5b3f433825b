/*
 * Shows a person's contact card and lets its owner edit it. onCreate reads the user object, which
 * must already be non-null when it runs. It turns that object's contact values into a list of
 * ProfileItem rows and loads professions and educations from the local DAOs when those lists are
 * empty. It then fills the header, the avatar and three containers, each of which keeps its first
 * child and gets one inflated row per entry. Info rows carry their list index as a tag, so onClick
 * can hand the matching item to the subclass through onInfoItemClicked. Dialogs are built in
 * onCreateDialog and retitled in onPrepareDialog through the shared dialogTitle field, and picked
 * photos are either uploaded or stored locally for sync.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.account.OauthActivity4Scope;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Education;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.picture.ImagePreview;
import com.pellezo.mobile.picture.PictureActivity;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片详情页（包含朋友名片详情页和自己名片详情页）
 */
public abstract class ProfileDetailBaseActivity extends PictureActivity implements OnClickListener {
	
	/**
	 * Dialog ids given to showDialog and matched in onCreateDialog; the Weibo dialogs use 1016 and
	 * 1017, so all six ids stay distinct.
	 */
	protected final int DIALOG_CALL_OR_MESSAGE = 0;
	protected final int DIALOG_EMAIL = 1;
	protected final int DIALOG_CALL_ONLY = 2;
	protected final int DIALOG_MAP = 3;
	
	// tab
	private final int TAB_PROFESSION = 0;
	private final int TAB_EDUCATION = 1;
	
	private final int ROLE_DEFAULT = 0;
	private final int STATE_DEFAULT = 0;
	
	Context context;
	protected ImageView avatarView;
	
	protected ArrayList<Profession> professions;
	private Bitmap avatarBitmap;
	/**
	 * Filled by loadSocialAccounts; onCreate turns each of these into info rows and then resets it
	 * to null, so they only hold data between those two steps.
	 */
	private String[] qqAccounts;
    private String weiboAccount;

    private String renrenAccount;

	private String className;
	JwAlertDialog alertDialog;
	protected final int REQUEST_PICK_PHOTO = 1001; // 选择图片后更新头像
	protected final int REQUEST_PREVIEW_PHOTO = 1002; // 拍照后打开预览
	protected final int PHOTO_WIDTH = 512;
	protected final int PHOTO_HEIGHT = 512;

	/**
	 * Holds the return value of ProfessionDao.getProfessions, which is only called when the
	 * profession list starts empty.
	 */
	private boolean hasCachedProfessions;

	private boolean pendingRefresh = false;

	protected final int REQUEST_EDIT_PROFILE = 1013;
	protected final int REQUEST_WEIBO_BIND = 1014;
	
	protected final int DIALOG_WEIBO_BOUND = 1016;
	protected final int DIALOG_WEIBO_UNBOUND = 1017;
	
	/**
	 * Bundle key under which callers pass the tapped item's text; both onCreateDialog and
	 * onPrepareDialog read it as the dialog title.
	 */
	protected final String itemValueKey = "itemValue";
	
	protected boolean editable = true; // true-可编辑名片， false-不可编辑（好友名片）
	protected File photoFile;

	protected RelativeLayout professionHeader;
	protected LinearLayout professionContainer;
	/**
	 * Set to the profession id of each row that shows a colleague notice, so after showProfessions
	 * it holds the id of the last such row.
	 */
	String companyId;

	protected RelativeLayout educationHeader;
	protected LinearLayout educationContainer;

	protected RelativeLayout infoHeader;
	protected LinearLayout infoContainer;
	/**
	 * Shared by onCreateDialog and onPrepareDialog; when a call passes no bundle, the previous
	 * title is reused.
	 */
	String dialogTitle;
	/**
	 * Rows shown in infoContainer, in display order; each row's view tag is its index in this
	 * list, which onClick uses to find the item.
	 */
	protected ArrayList<ProfileItem> infoItems;
	protected com.pellezo.mobile.util.DisplayHelper cacheManager;

	protected BaseUser user;
	protected String cardUserId;

	protected ArrayList<Education> educations;
	private TextView nameView;
	private TextView titleView;
	private TextView companyView;
	protected TextView profileDetailView;
	
	/**
	 * Opens the OAuth screen in change mode; its result comes back under REQUEST_WEIBO_BIND.
	 */
	void changeWeibo() {
		Intent intent = new Intent(getApplicationContext(), OauthActivity4Scope.class);
		intent.putExtra("weibo_action", "change_weibo");
		startActivityForResult(intent, REQUEST_WEIBO_BIND);
	}

	/**
	 * Asks the server to unbind Weibo for userId; UnbindWeiboCallback, which gets this activity,
	 * handles the outcome.
	 */
	void unbindWeibo() {
		UserApi.unbindWeibo(userId, new UnbindWeiboCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_detail);
		cacheManager = com.pellezo.mobile.util.DisplayHelper.getInstance(getApplicationContext());
		
		className = this.getClass().getSimpleName();
		context = this;
		infoItems = new ArrayList<ProfileItem>();
		
		// Each contact getter must return a non-null string, because trim is called before the
		// empty check. Mobile, email, phone, address and website are JSON arrays decoded by
		// parseStringValues, and the order of these blocks sets the order of the info rows.
		if(!TextUtils.isEmpty(user.getMobile().trim())){
			String[] mobiles = parseStringValues(user.getMobile());
			if(mobiles != null && mobiles.length >0)
				addInfoItems(mobiles, R.string.mobilephone);
		}
		
		if(!TextUtils.isEmpty(user.getEmail().trim())){
			String[] emails = parseStringValues(user.getEmail());
			if(emails != null && emails.length > 0)
				addInfoItems(emails, R.string.email);
		}
		
		if(!TextUtils.isEmpty(user.getPhone().trim())){
			String[] telephones = parseStringValues(user.getPhone());
			if(telephones != null && telephones.length > 0)
				addInfoItems(telephones, R.string.telephone);
		}
		
		if(!TextUtils.isEmpty(user.getAddress().trim())){
			String[] addresss = parseStringValues(user.getAddress());
			if(addresss != null && addresss.length > 0)
				addInfoItems(addresss, R.string.address);
		}
		
		if(!TextUtils.isEmpty(user.getWebsite().trim())){
			String[] websits = parseStringValues(user.getWebsite());
			if(websits != null && websits.length > 0)
				addInfoItems(websits, R.string.website);
		}
		
		if(!TextUtils.isEmpty(user.getFax().trim())){
			// Fax values are not JSON but one string split on the "@@@" separator, so "a@@@b"
			// gives two rows, a and b.
			String[] faxAccounts = user.getFax().split("@@@");
			if(faxAccounts != null && faxAccounts.length > 0)
				addInfoItems(faxAccounts, R.string.fax);
		}
		
		// Fills the three account fields from the IM JSON; each is added as rows here and then
		// cleared. QQ can yield several rows, Weibo and Renren at most one each.
		loadSocialAccounts(user.getIm());
		if (qqAccounts != null && qqAccounts.length > 0) {
			addInfoItems(qqAccounts, R.string.qq);
			qqAccounts = null;
		}
		if (weiboAccount != null) {
			String[] weibos = new String[1];
			weibos[0] = new String(weiboAccount);
			if (weibos.length > 0) {
				addInfoItems(weibos, R.string.weibo_sina);
				weiboAccount = null;
			}

		}
		
        if (renrenAccount != null) {
            String[] renren = new String[1];
            renren[0] = new String(renrenAccount);
            if (renren.length > 0) {
                addInfoItems(renren, R.string.renren);
                renrenAccount = null;
            }

        }
		Log.i("test",  " initData userId =" + userId);
		// On the user's own card (selfFlag "1") local data is keyed by userId; otherwise it is
		// keyed by the card's own user id.
		if("1".equals(user.getSelfFlag())){
			cardUserId = userId;
		}else{
			cardUserId = user.getUserId() ;
		}
		// A list already filled before onCreate is kept; the local database is only read when the
		// list is empty, so data handed in takes priority over the cache.
		if (professions == null)
			professions = new ArrayList<Profession>();
		if(educations == null)
			educations = new ArrayList<Education>();
		
		// 獲取本地數據
		if (professions.isEmpty()) {
			hasCachedProfessions = ProfessionDao.getProfessions(context, cardUserId, professions);
		}
		
		if(educations.isEmpty()){
			educations = EducationDao.queryEducations(context, cardUserId);
		}
		
		// The views are looked up only after the data is ready; the show methods called at the end
		// rely on these container fields being set.
		profileDetailView = (TextView)findViewById(R.id.profile_detail);
		findViewById(R.id.btn_back).setOnClickListener(this);
		nameView = (TextView)findViewById(R.id.tvName); 
		titleView = (TextView) findViewById(R.id.tvTitle);
		companyView = (TextView) findViewById(R.id.tvCompany);
		avatarView = (ImageView)findViewById(R.id.iv_photo);
		
		professionContainer = (LinearLayout)findViewById(R.id.list_profession);
		professionHeader = (RelativeLayout)findViewById(R.id.layout_profession_top);
		educationContainer = (LinearLayout)findViewById(R.id.list_education);
		educationHeader = (RelativeLayout)findViewById(R.id.layout_education_top);
		
		infoContainer = (LinearLayout)findViewById(R.id.layout_detail_info);
		infoHeader = (RelativeLayout)findViewById(R.id.layout_detail_info_top);
		
		// display name
		nameView.setText(user.getDisplayName());
		// display title
		titleView.setText(StringUtil.joinTitle(user.getTitle(), user.getJobLevel()));
		// display comany
		companyView.setText(user.getCompany());

		// display favorite
		if (user.isFavorite()) {
			Drawable drawable = getResources().getDrawable(R.drawable.me_vip);
			// setCompoundDrawables draws with the bounds the drawable already has, so without
			// setBounds the favorite icon would have no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			nameView.setCompoundDrawables(null, null, drawable, null);
		} else {
			nameView.setCompoundDrawables(null, null, null, null);
		}
		
		// 用户头像
		String profilePhoto = user.getAvatar();
		Logger.verbose("test", "sync== " + user.getSyncFlags());
		if (AppConfig.isOnline) {
			if (TextUtils.isEmpty(profilePhoto)) {
				avatarView.setImageResource(R.drawable.avatar_default);
			} else {
				ImageLoader.getInstance().displayImage(profilePhoto, avatarView, ImageOptions.defaultAvatarOptions);
			}
		} else {			
			if (TextUtils.isEmpty(profilePhoto)) {
				avatarView.setImageResource(R.drawable.avatar_default);
			} else {
				if(user.isSyncLocal())
					ImageLoader.getInstance().displayImage("file://" + profilePhoto, avatarView, ImageOptions.defaultAvatarOptions);
				else
					ImageLoader.getInstance().displayImage(profilePhoto, avatarView, ImageOptions.defaultAvatarOptions);
			}
		}
		

		
		// Each section is built only when it has entries; an empty section keeps just the header
		// child from the layout.
		if(!professions.isEmpty()) {
			showProfessions();
		}
		if(!educations.isEmpty()) {
			showEducations();
		}
		if (!infoItems.isEmpty()) {
			showInfoItems();
		}
	}
	
	private void showEducations(){
		// 删除原来的教育背景
		int count = educationContainer.getChildCount() - 1;
		// Child 0 of the container is kept and every child after it is removed before rebuilding,
		// so a repeated call does not duplicate rows; for example, 4 children lead to
		// removeViews(1, 3).
		if (count > 0) {
			educationContainer.removeViews(1, count);
		}
		
		for(int i=0;i<educations.size();i++){
			final Education education = educations.get(i);
			View convertView = View.inflate(context, R.layout.education_item, null);
			RelativeLayout innerLayout = (RelativeLayout)convertView.findViewById(R.id.layout_inner);
			TextView tvSchool = (TextView) convertView.findViewById(R.id.tvSchool);
			TextView tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);
			TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			ImageView arrowClickable = (ImageView) convertView.findViewById(R.id.iv_arrow_clickalbe);
			View topEdgeBlankView = convertView.findViewById(R.id.top_transparent_divider);
			topEdgeBlankView.setVisibility(View.VISIBLE);
			// The first row hides its top spacer, so the list starts flush under the header.
			if(i == 0){
				topEdgeBlankView.setVisibility(View.GONE);
			}
			// Only the user's own editable card gets the arrow and a tap handler; the handler
			// sends the Education object as the serializable "extras" entry under request 1005.
			if ("1".equals(user.getSelfFlag()) && editable) {
				arrowClickable.setVisibility(View.VISIBLE);
				innerLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								EditEducationActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("extras", education);
						intent.putExtras(b);
						startActivityForResult(intent, 1005);
					}
				});
			} else{
				arrowClickable.setVisibility(View.GONE);
			}

			tvSchool.setText(education.getSchool());
			tvMajor.setText(education.getMajor() + "   " + education.getDegree());
			String startTime = education.getStartTime();
			String endTime = education.getEndTime();
			getApplicationContext();
			// joinNonEmpty combines the start and end times; if the result is empty, the time line
			// is hidden rather than left blank.
			String time = DateFormatter.joinNonEmpty(startTime, endTime);
			if(!TextUtils.isEmpty(time))
				tvTime.setText(time);
			else
				tvTime.setVisibility(View.GONE);
			educationContainer.addView(convertView);
		}
	}

	/**
	 * Professions reuse the education row layout: the title goes in the school view, and the
	 * company and department go in the major view.
	 */
	private void showProfessions() {
		int count = professionContainer.getChildCount() - 1; // 保留第一个子视图
		if (count > 0) {
			professionContainer.removeViews(1, count);
		}
		
		for(int i=0;i<professions.size();i++){
			final Profession profession = professions.get(i);
			View convertView = View.inflate(context, R.layout.education_item, null);
			RelativeLayout innerLayout = (RelativeLayout)convertView.findViewById(R.id.layout_inner);
			TextView tvSchool = (TextView) convertView.findViewById(R.id.tvSchool);
			TextView tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);
			TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			View topDivider =  convertView.findViewById(R.id.top_transparent_divider);
			ImageView arrowClickable = (ImageView) convertView.findViewById(R.id.iv_arrow_clickalbe);
			final RelativeLayout noticeLayout =(RelativeLayout)convertView.findViewById(R.id.layout_notice_item);
			TextView edtNotice= (TextView)convertView.findViewById(R.id.tvNotice);
			final ImageView ivIgnore= (ImageView)convertView.findViewById(R.id.ivIgnore);
			final ProgressBar pgIgnore= (ProgressBar)convertView.findViewById(R.id.pb_ignore_staff);
			
			topDivider.setVisibility(View.VISIBLE);
			arrowClickable.setVisibility(View.GONE);
			if(i == 0){
				topDivider.setVisibility(View.GONE);
			}
			// The colleague notice only shows when getHasColNotice is "1"; equals is called on the
			// getter's value, so it must not be null.
			if(profession.getHasColNotice().equals("1")){
				noticeLayout.setVisibility(View.VISIBLE);
				final String companyName;
				// With useFatherCompanyName on, the parent company name is used when it is
				// non-empty, and the profession's own company otherwise.
				if(AppConfig.useFatherCompanyName){
					companyName = !TextUtils.isEmpty(profession.getFatherCompanyName())?profession.getFatherCompanyName():profession.getCompany(); 
				}else{
					companyName = profession.getCompany();
				}
				edtNotice.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Tapping the notice zeroes its stored counts, hides it for this row and
						// opens the staff list for the profession's page under the chosen company
						// name.
						ProfessionDao.updateNoticeCounts(context, "0", "0",profession.getProfessionId());	
						noticeLayout.setVisibility(View.GONE);
						CompanyStaffActivity.start(ProfileDetailBaseActivity.this, profession.getPageId(), companyName);
									
					}
				});
				
				ivIgnore.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The ignore icon is swapped for a progress bar before the request;
						// requestProfessionAction passes both views and the notice layout on to
						// the callback.
						pgIgnore.setVisibility(View.VISIBLE);
						ivIgnore.setVisibility(View.GONE);
						requestProfessionAction(noticeLayout,ivIgnore,pgIgnore,profession);
					}
				});
				
				companyId = profession.getProfessionId();
				edtNotice.setText(String.format(getString(R.string.search_colleage), companyName,profession.getColleagueCount()));
			}
			// Edit access mirrors the education rows, but the edit screen gets only the profession
			// id, under request 1004.
			if ("1".equals(user.getSelfFlag()) && editable) {
				arrowClickable.setVisibility(View.VISIBLE);
				innerLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, EditProfessionActivity.class);
						intent.putExtra("professionId", profession.getProfessionId());
						startActivityForResult(intent, 1004);
					}
				});
			}
			else{
				arrowClickable.setVisibility(View.GONE);
			}
			
			tvSchool.setText(profession.getTitle());
			
			// The major line shows "company   department" when there is a company (the department
			// may then be empty), the department alone when only it exists, and is hidden
			// otherwise.
			if (!TextUtils.isEmpty(profession.getCompany())){
				tvMajor.setText(profession.getCompany() + "   " + profession.getDepartment());
				tvMajor.setVisibility(View.VISIBLE);
			}
			else if (!TextUtils.isEmpty(profession.getDepartment())){
				tvMajor.setVisibility(View.VISIBLE);
				tvMajor.setText(profession.getDepartment());
			}
			else
				tvMajor.setVisibility(View.GONE);
			
			String startTime = profession.getStartTime();
			String endTime = profession.getEndTime();
			getApplicationContext();
			String time = DateFormatter.joinNonEmpty(startTime, endTime);
			if(!TextUtils.isEmpty(time))
				tvTime.setText(time);
			else
				tvTime.setVisibility(View.GONE);
			
			professionContainer.addView(convertView);
		}
	}
	

	
	/**
	 * 解析社交账号（QQ、微博、人人）
	 * 
	 * @param value
	 */
	private void loadSocialAccounts(String value) {
		if (TextUtils.isEmpty(value))
			return;

		try {
			// The value is a JSON object with optional QQ, WEIBO and RENREN arrays of objects
			// holding a "v" field. All QQ entries are kept, and entries that are not objects leave
			// a null slot, which addInfoItems later skips. WEIBO and RENREN take only index 0. A
			// malformed string throws in the constructor, so no field is set and only the stack
			// trace is printed.
			JSONObject jsonObject = new JSONObject(value);
			if (jsonObject.has("QQ")) {
				JSONArray qqObj = jsonObject.optJSONArray("QQ");
				if (qqObj != null) {
					qqAccounts = new String[qqObj.length()];
					for (int i = 0; i < qqObj.length(); i++) {
						JSONObject obj = qqObj.optJSONObject(i);
						if (obj != null)
							qqAccounts[i] = obj.optString("v");
					}
				}
			}
			if (jsonObject.has("WEIBO")) {
				JSONArray webObj = jsonObject.optJSONArray("WEIBO");
				if (webObj != null) {
					JSONObject obj = webObj.optJSONObject(0);
					if (obj != null)
						weiboAccount = obj.optString("v");
				}
			}
			if (jsonObject.has("RENREN")) {
				JSONArray renrenObj = jsonObject.optJSONArray("RENREN");
				if (renrenObj != null) {
					JSONObject obj = renrenObj.optJSONObject(0);
					if (obj != null)
						renrenAccount = obj.optString("v");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将Json格式字符串转换成为字符串数组
	 * 
	 * @param value表示需要转换的字符串
	 * @return 返回转换后的字符串
	 */
	private static String[] parseStringValues(String value) {
		if (!TextUtils.isEmpty(value)) {
			try {
				JSONArray array = new JSONArray(value);
				if (array.length() > 0) {
					String[] results = new String[array.length()];
					for (int i = 0; i < array.length(); i++) {
						Object obj = array.opt(i);

						if (obj != null) {
							
							String result = null;
							if (obj instanceof String) {
								result = String.valueOf(obj);
							} else if (obj instanceof JSONObject) {
								JSONObject tmpObj = (JSONObject) obj;
								result = tmpObj.optString("v");
							}
							results[i] = result;
						}
					}
					return results;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private void addInfoItems(String[] infos, int type) {
		// i counts every entry, including skipped empty or null ones, so itemCount keeps the
		// entry's position in the source array; for example, ["a", "", "c"] adds items with
		// itemCount 0 and 2.
		int i = -1;
		for (String info : infos) {
			i++;
			if (!TextUtils.isEmpty(info)) {
				ProfileItem item = new ProfileItem();
				item.itemType = type;
				item.text = info;
				item.itemCount = i;
				infoItems.add(item);
			}
		}
	}
	
	private void showInfoItems() {
		// Uses the same keep-the-first-child rebuild as the other sections.
		int count = infoContainer.getChildCount() - 1;
		if (count > 0) {
			infoContainer.removeViews(1, count);
		}
		for (int i = 0; i < infoItems.size(); i++) {
			ProfileItem item = infoItems.get(i);
			View convertView = View.inflate(context, R.layout.profile_detail_info_item, null);
			ImageView ivLabel = (ImageView) convertView.findViewById(R.id.iv_label);
			TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.layout_item);
			// The tag is this row's index in infoItems, read back in onClick; every row shares
			// this activity as its listener.
			layout.setTag(i);
			layout.setOnClickListener(this);
			
			switch (item.itemType) {
				case R.string.mobilephone:
					ivLabel.setImageResource(R.drawable.profile_phone);
					break;
				case R.string.telephone:
					ivLabel.setImageResource(R.drawable.profile_tel);
					break;
				// Fax rows use the address icon, the same as address rows.
				case R.string.fax:
					ivLabel.setImageResource(R.drawable.profile_address);
					break;
				case R.string.email:
					ivLabel.setImageResource(R.drawable.profile_mail);
					break;
				case R.string.address:
					ivLabel.setImageResource(R.drawable.profile_address);
					break;
				case R.string.website:
					ivLabel.setImageResource(R.drawable.profile_web);
					break;
				case R.string.qq:
					ivLabel.setImageResource(R.drawable.profile_qq);
					break;
				case R.string.weibo_sina:
				    ivLabel.setImageResource(R.drawable.profile_sina);
					break;
                case R.string.renren:
                    ivLabel.setImageResource(R.drawable.profile_renren);
                    break;
				default:
					break;
			}

			tvContent.setText(item.text);

			infoContainer.addView(convertView);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.layout_item:
				// Only info rows carry an Integer tag, so the cast relies on showInfoItems having
				// set it; handling the tapped item is left to the subclass.
				int pos = (Integer) v.getTag();
				onInfoItemClicked(infoItems.get(pos));
		}
	}
	
	protected abstract void onInfoItemClicked(ProfileItem item);
	/**
	 * Sends cancelQuestion for userId and the profession's page id; IgnoreColleagueCallback holds
	 * the notice, icon and progress views so it can update them when the reply arrives.
	 */
	protected final void requestProfessionAction(View noticeLayout,View ivIgnore,View pgIgnore,
			Profession profession){
		IgnoreColleagueCallback cb=new IgnoreColleagueCallback(this,pgIgnore,ivIgnore,noticeLayout,profession);
		ProfileApi.cancelQuestion(
				userId, "1", profession.getPageId(), cb);
		
	}
	@Override
	public void onPrepareDialog(int id, Dialog dialog, Bundle args) {

		// Android reuses a dialog made by onCreateDialog, so the title is reset here each time the
		// dialog is shown; with no bundle, the last dialogTitle stays.
		if (args != null){
			dialogTitle = args.getString(itemValueKey);
		}
		if (dialog != null) {
			dialog.setTitle(dialogTitle);
		}
		super.onPrepareDialog(id, dialog, args);
	}

	@Override
	public Dialog onCreateDialog(int id, final Bundle args) {
		
		if(args != null) {
			dialogTitle = args.getString(itemValueKey);
		}
		
		// Each option list ends with a cancel entry, and each case uses its own listener class to
		// act on the chosen index. The Weibo dialogs take a fixed title instead of dialogTitle,
		// and an unknown id yields a dialog with no items.
		AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
		
		String[] items;
		switch (id) {
			case DIALOG_CALL_OR_MESSAGE:
				items = new String[3];
				items[0] = getString(R.string.takecall);
				items[1] = getString(R.string.sendmsg);
				items[2] = getString(R.string.cancel);
				alertDialogBuilder.setTitle(dialogTitle).setItems(items, new CallSmsDialogListener(this));
				break;
			case DIALOG_EMAIL:
				items = new String[2];
				items[0] = getString(R.string.sendemail);
				items[1] = getString(R.string.cancel);
				alertDialogBuilder.setTitle(dialogTitle).setItems(items, new MailDialogListener(this));
				break;
			case DIALOG_CALL_ONLY:
				items = new String[2];
				items[0] = getString(R.string.takecall);
				items[1] = getString(R.string.cancel);
				alertDialogBuilder.setTitle(dialogTitle).setItems(items, new CallDialogListener(this));
				break;	
			case DIALOG_MAP:
				items = new String[2];
				items[0] = getString(R.string.maplocation);
				items[1] = getString(R.string.cancel);
				alertDialogBuilder.setTitle(dialogTitle).setItems(items, new ProfileLocationDialogListener(this));
				break;	
			case DIALOG_WEIBO_BOUND:
				items = new String[3];
				items[0] = getString(R.string.modify_weibo);
				items[1] = getString(R.string.unbind_weibo);
				items[2] = getString(R.string.cancel);
				alertDialogBuilder.setTitle(getString(R.string.weibo_sina));
				alertDialogBuilder.setItems(items, new ProfileDetailDialogListener(this));
				break;
			case DIALOG_WEIBO_UNBOUND:
				items = new String[2];
				items[0] = getString(R.string.modify_weibo);
				items[1] = getString(R.string.cancel);
				alertDialogBuilder.setTitle(getString(R.string.weibo_sina));
				alertDialogBuilder.setItems(items, new ProfileDetailActionListener(this));
				break;	
		}
		
		// alertDialog keeps only the most recently created dialog.
		alertDialog = alertDialogBuilder.create();
		return alertDialog;
	}

	@Override
	public final void onPictureResult(int requestCode, Object result) {

		// A null result is ignored for both request codes.
		if (result != null) {
			Intent intent = null;
			switch (requestCode) {
				// 选择图片后更新头像
				case REQUEST_PICK_PHOTO:
					// The network check runs before both branches, so the offline-mode update is
					// also refused without a connection.
					if (!NetworkUtil.isNetworkAvailable(context)) {
						ToastUtil.showMessage(getApplicationContext(), getString(R.string.tip_network_error));
					} else {
						Logger.debug("PHOTO_PICKED_WITH_DATA");
						try {
							photoFile = (File) result;
							// Online mode uploads the picked file and leaves the follow-up to
							// BindWeiboCallback.
							if(AppConfig.isOnline){	
								try {
									ProfileApi.uploadHeadPic(userId, photoFile,
										new BindWeiboCallback(this,this, true));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								user.setAvatar(photoFile.getAbsolutePath());
								user.markSyncLocal();
								UserDao.updateAvatar(getApplicationContext(), userId, photoFile.getAbsolutePath());
								UserDao.updateSync(getApplicationContext(), userId, user.getSyncFlags());
								
								intent = new Intent(this, MessageService.class);
								intent.setAction("mobile.sync.start");
								startService(intent);
								
								Intent intent2 = new Intent();
								intent2.setAction("refreshPhoto");
								sendBroadcast(intent2);
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// 拍照后打开预览
				case REQUEST_PREVIEW_PHOTO:
					// A captured photo opens in ImagePreview with its absolute path under request
					// 1105; a null file is skipped.
					photoFile = (File) result;
					try {
						if (photoFile != null) {
							Logger.debug("mFile=" + photoFile.getAbsolutePath());
							intent = new Intent(this, ImagePreview.class);
							intent.putExtra("imageUri", photoFile.getAbsolutePath());
							startActivityForResult(intent, 1105);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		try {
			// avatarBitmap is recycled and cleared if set; any exception is only printed, so the
			// teardown continues.
			if (avatarBitmap != null) {
				avatarBitmap.recycle();
				avatarBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unregisters from the default EventBus before the superclass teardown runs.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
