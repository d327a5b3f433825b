/*
 * Shows and edits the profile screen for the user id stored in preferences: the header, the
 * verification button, work and education history, contact entries, a short-video strip and
 * prompts to fill in missing data. Server callbacks started from onStart (syncProfile, getAuth)
 * feed saveProfileData, which writes to the local DAOs, and the reload methods rebind the lists
 * from the database. onCreate registers a broadcast receiver and an EventBus subscriber, and
 * onDestroy unregisters both. Clicks start editor activities with request codes that
 * onActivityResult matches to refresh only the section affected. Listener and callback classes in
 * the package read and change package-visible fields such as userId, incompleteProfession and
 * completeProfessionLayout.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.feed.FeedPublishActivity;
import com.pellezo.mobile.activity.feed.MyFeedActivity;
import com.pellezo.mobile.activity.settings.MainSettingActivity;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.db.CompanyMessageDao;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.db.VideoFeedDao;
import com.pellezo.mobile.model.entity.Education;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.picture.ImagePreview;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyProfileFragment extends BaseProfileFragment {

	/**
	 * 更新头像对话框
	 */
	private final int uploadPhotoDialogId = 10000;

	/**
	 * 选择图片来源功能 对话框
	 */
	private final int photoChooserDialogId = 10002;

	/**
	 * 头像
	 */
	File photoFile;
	
	/**
	 * 更换本地头像
	 */
	private final int photoPickedRequestCode = 10003;

	/**
	 * 预览图片
	 */
	private final int imagePreviewRequestCode = 10004;

	/**
	 * Request code for EditBasicInfoActivity. onActivityResult reloads the header on RESULT_OK,
	 * and on result 1015 it also reloads the professions.
	 */
	private final int editBasicInfoRequestCode = 10006;

	/**
	 * Dialog ids and request codes are constants so they can serve as case labels in createDialog,
	 * onPictureResult and onActivityResult. Each must stay distinct within its switch.
	 */
	private final int deauthDialogId = 100001;
	/**
	 * 重新提交验证
	 */
	private final int recommitDialogId = 100002;

	/**
	 * Dialog shown from the verification button when the sort weight is 4 and the button no longer
	 * carries the apply-for-verification label.
	 */
	private final int failedVerifyDialogId = 100003;

	/**
	 * Registered on the application context in onCreate and unregistered from that same context in
	 * onDestroy.
	 */
	private ProfileRefreshReceiver refreshReceiver;
	
	int pendingCount;
	
	/**
	 * The first profession that showCompleteProfessionHint finds with a blank field. Listeners
	 * read it when the hint is tapped. It is cleared when onStart finds it complete in the
	 * database or when the profession editor reports it deleted.
	 */
	Profession incompleteProfession;
	
	/**
	 * Set in initAdapters. While it is true and the network is up, onStart asks ProfileApi.getAuth
	 * for the auth state.
	 */
	boolean needsRefresh;

	/**
	 * Upper bounds in pixels passed to startGetPic for the captured avatar.
	 */
	public final int imageMaxWidth = 512;
	public final int imageMaxHeight = 512;
	
	

	/**
	 * True once the local user row has a nonzero priority, flags, gender or status. It gates
	 * updateCounts in updateContent and the new-fans count in onEventMainThread.
	 */
	private boolean hasStats;

	private boolean isOwnProfile = true;

	private boolean isActive;

	/**
	 * 新建头像文件并拍照，完成后进入预览
	 */
	void capturePhoto(Context context, int which) {
		// A null file means no photo file could be created, and then nothing is launched.
		photoFile = ImageFileUtil.createPhotoFile(context);
		if (photoFile != null) {
			// imagePreviewRequestCode sends the captured file to ImagePreview first; the preview
			// result comes back through request 1105 and is only then uploaded.
			startGetPic(photoFile, imagePreviewRequestCode, 1000, 2, imageMaxWidth, imageMaxHeight);
		}
	}

	/**
	 * 将服务端返回的教育经历和工作经历同步到本地数据库
	 */
	void saveProfileData(User profileUser) {
		// A null user leaves the local database unchanged.
		if (profileUser != null) {
			List<Education> educationList = profileUser.getEducations();
			// Educations are replaced as a whole: every row for the user is deleted, then the
			// server list is inserted. A null or empty list therefore leaves no educations.
			EducationDao.deleteAllEducations(getActivity(), profileUser.getUserId());
			if (educationList != null && !educationList.isEmpty()) {
				EducationDao.insertEducations(getActivity(), educationList);
			}
			List<Profession> professionList = profileUser.getProfessions();
			if (professionList != null && !professionList.isEmpty()) {
				List<String> professionIds = new ArrayList<>();
				for (Profession profession : professionList) {
					professionIds.add(profession.getProfessionId());
					// Professions are upserted by id under targetUserId instead of being replaced,
					// so rows that already exist are updated in place.
					if (ProfessionDao.getProfession(appContext, targetUserId, profession.getProfessionId()) != null) {
						ProfessionDao.updateProfession(appContext, profession);
					} else {
						ProfessionDao.insertProfession(appContext, profession);
					}
				}
				// 删除本地已不存在于服务端的工作经历
				ArrayList<Profession> localProfessions = new ArrayList<>();
				// Local rows whose id is missing from the server list are then removed. Example:
				// server [A,B] and local [A,C] give A updated, B inserted and C deleted.
				ProfessionDao.getProfessions(appContext, targetUserId, localProfessions);
				for (Profession profession : localProfessions) {
					if (!professionIds.contains(profession.getProfessionId())) {
						ProfessionDao.deleteProfession(appContext, targetUserId, profession.getProfessionId());
					}
				}
			} else {
				// A null or empty server list removes every stored profession for targetUserId.
				ProfessionDao.deleteProfessionsByUser(appContext, targetUserId);
			}
		}
	}

	/**
	 * 从数据库重新加载工作经历、教育经历和联系方式
	 */
	void reloadAllSections() {
		// The in-memory lists are cleared first so that reloading does not duplicate rows.
		professions.clear();
		educations.clear();
		contactItems.clear();
		ProfessionDao.getProfessions(getActivity().getApplicationContext(), userId, professions);
		bindProfessions();
		educations = EducationDao.queryEducations(getActivity().getApplicationContext(), userId);
		bindEducations();
		bindContacts(user);
		bindContactDetails();
		// The add-contact entry stays visible only while some contact type has fewer than three
		// entries.
		String[] contactTypes = getAvailableContactTypes();
		if(contactTypes != null && contactTypes.length > 0){
			addMoreContactLayout.setVisibility(View.VISIBLE);
		}else{
			addMoreContactLayout.setVisibility(View.GONE);
		}
		resumeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 多次回到应用后，提示补全第一条信息不完整的工作经历
	 */
	void showCompleteProfessionHint() {
		// The hint is considered only once the stored backToAppCount is at least 30. This class
		// resets the count to 0 when the hint is hidden by company notices or when the profession
		// has been completed.
		if (PreferenceUtil.getInt("backToAppCount", 0) >= 30) {
			Profession found = null;
			if (professions != null && professions.size() > 0) {
				for (Profession profession : professions) {
					// Picks the first non-null profession that has any of five fields blank and
					// whose completeNotice is not "1".
					if (profession != null
							&& (TextUtils.isEmpty(profession.getCompany())
							|| TextUtils.isEmpty(profession.getTitle())
							|| TextUtils.isEmpty(profession.getDepartment())
							|| TextUtils.isEmpty(profession.getStartTime())
							|| TextUtils.isEmpty(profession.getEndTime()))
							&& !"1".equals(profession.getCompleteNotice())) {
						found = profession;
						break;
					}
				}
			}
			incompleteProfession = found;
			if (incompleteProfession == null) {
				completeProfessionLayout.setVisibility(View.GONE);
			} else {
				completeProfessionLayout.setVisibility(View.VISIBLE);
				completeProfessionLayout.setOnClickListener(new CompleteProfessionClickListener(this));
				ignoreCompleteProfessionView.setOnClickListener(new IgnoreCompleteProfessionClickListener(this));
				// The message names the company if there is one, or else the title. If both are
				// blank the hint is hidden even though incompleteProfession stays set.
				if (!TextUtils.isEmpty(incompleteProfession.getCompany())) {
					completeProfessionView.setText(String.format(getString(R.string.complete_profession_in_someCompany),
							incompleteProfession.getCompany()));
				} else if (!TextUtils.isEmpty(incompleteProfession.getTitle())) {
					completeProfessionView.setText(String.format(getString(R.string.complete_profession_as_title),
							incompleteProfession.getTitle()));
				} else {
					completeProfessionLayout.setVisibility(View.GONE);
				}
				// The completion hint and the company notices are never both left visible here:
				// showing the hint hides the notices and deletes the stored company messages for
				// the user.
				if (completeProfessionLayout.getVisibility() == View.VISIBLE
						&& companyNoticeLayout.getVisibility() == View.VISIBLE) {
					companyNoticeLayout.setVisibility(View.GONE);
					CompanyMessageDao.deleteByUser(appContext, userId);
				}
			}
		}
	}

	/**
	 * 新建头像文件并从本地相册选择图片
	 */
	void pickPhoto() {
		photoFile = ImageFileUtil.createPhotoFile(getActivity().getApplicationContext());
		if (photoFile != null) {
			// photoPickedRequestCode sends the picked file straight to the upload branch of
			// onPictureResult, without a preview.
			startGetPic(photoFile, photoPickedRequestCode, 1001, 2);
		}
	}

	void refreshBadges() {
		showVipBadge(user.isFavorite());
		updateVerifyButton();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These three actions are the ones ProfileRefreshReceiver.onReceive acts on.
		IntentFilter filter = new IntentFilter("refreshInfo");
		filter.addAction("refreshPhoto");
		filter.addAction("refreshVeriStatus");
		refreshReceiver = new ProfileRefreshReceiver(this);
		getActivity().getApplicationContext().registerReceiver(refreshReceiver, filter);
		headLoaded = false;
		isActive = true;
		if(isActive){
			// Consumes the published-feed flag and sets initialized, which makes onStart show the
			// video point.
			if(FeedPublishActivity.feedChanged){
				initialized = true;
				FeedPublishActivity.feedChanged = false;
			}	
		}
		// Registration makes onEventMainThread receive posted strings; onDestroy unregisters it.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		showCompleteHint = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected final void initViews() {
		// When cached feeds exist, the video strip is shown at once and no start refresh is
		// requested; when there are none, it is hidden and refreshOnStart is set.
		if (feedItems != null && !feedItems.isEmpty()) {
			videoLayout.setVisibility(View.VISIBLE);
			refreshOnStart = false;
		} else {
			videoLayout.setVisibility(View.GONE);
			refreshOnStart = true;
		}
		title.setText(R.string.me);
		concernButton.setText(R.string.applyverification);
		chatButton.setText(R.string.my_account);
		concernButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		headLoaded = false;
		addMoreProfessionLayout.setVisibility(View.VISIBLE);
		addMoreProfessionLayout.setOnClickListener(this);
		addMoreEducationLayout.setVisibility(View.VISIBLE);
		addMoreEducationLayout.setOnClickListener(this);
		addMoreContactLayout.setVisibility(View.VISIBLE);
		addMoreContactLayout.setOnClickListener(this);
		videoArrowView.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected final void initAdapters() {
		// userId defaults to an empty string when none is stored, and the target is always the
		// same user.
		userId = PreferenceUtil.getString("userID", "");
		targetUserId = userId;
		// True when the launching intent carries a targetId, either in its extras or as a query
		// parameter of its data URI, that equals the stored user id. In that case back buttons
		// replace settings and the red points are hidden.
		if ((getActivity() != null && getActivity().getIntent() != null && ((getActivity().getIntent().getExtras() != null && !TextUtils.isEmpty(getActivity().getIntent().getExtras().getString("targetId")) && getActivity().getIntent().getExtras().getString("targetId").equals(targetUserId)) || (getActivity().getIntent() != null && getActivity().getIntent().getData() != null && !TextUtils.isEmpty(getActivity().getIntent().getData().getQueryParameter("targetId")) && getActivity().getIntent().getData().getQueryParameter("targetId").equals(targetUserId))))) {
			settingsButton.setVisibility(View.GONE);
			topSettingsButton.setVisibility(View.GONE);
			newPoint.setVisibility(View.GONE);
			// The non-null tags stop onStart from showing the red points again, since it shows
			// them only while both tags are null.
			newPoint.setTag(false);
			topNewPoint.setVisibility(View.GONE);
			topNewPoint.setTag(false);
			backButton.setVisibility(View.VISIBLE);
			topBackButton.setVisibility(View.VISIBLE);
			isOwnProfile = false;
		} else {
			settingsButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			topSettingsButton.setVisibility(View.VISIBLE);
			topBackButton.setVisibility(View.GONE);
		}
		// Together these make the next onStart fetch both the profile and the auth state.
		needsRefresh = true;
		skipRefresh = true;
		showCompleteHint = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		de.greenrobot.event.EventBus.getDefault().post("set_my_tab_point_gone");
		if (!initialized) {
			videoPointView.setVisibility(View.GONE);
		} else {
			videoPointView.setVisibility(View.VISIBLE);
		}
		// The new-fans badge is shown only when the stored new-fan count is not "0" and the user
		// has nonzero flags.
		if(!"0".equals(PreferenceUtil.getString(userId + "_new_fans", "0")) && user != null && user.getFlags() != 0){
			newPopView.setVisibility(View.VISIBLE);
		} else {
			newPopView.setVisibility(View.GONE);
		}
		
		if (getActivity() != null) {
			// completeInfoView is hidden only when the per-user iscomplete preference is exactly
			// 1.
			if( PreferenceUtil.getInt(userId, "iscomplete", 0) == 1){
				completeInfoView.setVisibility(View.GONE);
			} else {
				completeInfoView.setVisibility(View.VISIBLE);
			}
			new ProfileCompletionHelper(getActivity(), userId, 
					PreferenceUtil.getBoolean(userId, "isFirstOpenME", true), 
					new FirstOpenCallback(MyProfileFragment.this)).setTextResIds(
							R.string.complete_info_tip1, R.string.complete, 
							R.string.cancel).checkCompletion(true, false);
		}
		// With a network, skipRefresh triggers syncProfile and needsRefresh triggers getAuth.
		// Without one, the spinners are hidden and the counts come from local data. Exceptions
		// thrown while starting the request are printed and swallowed.
		if (getActivity() != null && NetworkUtil.isNetworkAvailable(getActivity())) {
			if (skipRefresh) {
				syncProfile();
			}
			if (needsRefresh) {
				try {
					ProfileApi.getAuth(userId, new ProfileUserCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			hideProgressBars();
			updateCounts();
		}
		// The settings red point appears when redpoint_setting is "1", unless initAdapters has
		// tagged the points.
		if(PreferenceUtil.getString("redpoint_setting", "0").equals("1")){ 
			if (newPoint.getTag() == null && topNewPoint.getTag() == null) {
				newPoint.setVisibility(View.VISIBLE);
				topNewPoint.setVisibility(View.VISIBLE);
			}
		}
		// Reset after each start. Click handlers set it to false before opening an editor, so the
		// onStart after that editor returns skips syncProfile and keeps the local edits on screen.
		skipRefresh = true;
		showCompanyAssistItems();
		if(incompleteProfession != null){
			if(completeProfessionLayout.getVisibility() == View.VISIBLE){
				// The profession is read again from the database, since the editor may have filled
				// it in. Once all five fields are non-blank, the hint is removed, the counter is
				// reset and the profession is forgotten.
				Profession newProfession = ProfessionDao.getProfession(appContext, userId, incompleteProfession.getProfessionId());
				if(newProfession != null && !TextUtils.isEmpty(newProfession.getCompany())
						&& !TextUtils.isEmpty(newProfession.getTitle()) 
						&& !TextUtils.isEmpty(newProfession.getDepartment()) 
						&& !TextUtils.isEmpty(newProfession.getStartTime()) 
						&& !TextUtils.isEmpty(newProfession.getEndTime())){
					completeProfessionLayout.setVisibility(View.GONE);
					PreferenceUtil.putInt("backToAppCount", 0);
					PreferenceUtil.commit();
					incompleteProfession = null;
				}
			}
		}
	}
	
	/**
	 * Rebuilds the company-assist rows from CompanyMessageDao on every onStart.
	 */
	private void showCompanyAssistItems() {
		ArrayList<Profession> professions = new ArrayList<Profession>();
		CompanyMessageDao.loadProfessions(appContext, userId, professions);
		if(!professions.isEmpty()){
			// Company notices take precedence, so a visible completion hint is hidden and its
			// counter is reset.
			if(completeProfessionLayout.getVisibility() == View.VISIBLE){
				completeProfessionLayout.setVisibility(View.GONE);
				PreferenceUtil.putInt("backToAppCount", 0);
				PreferenceUtil.commit();
			}
			// Old rows are removed before new ones are inflated, so repeated starts do not stack
			// duplicates.
			companyNoticeLayout.removeAllViews();
			for(int i = 0; i < professions.size(); i++){
				final Profession profession = professions.get(i);
				final View item = View.inflate(appContext, R.layout.company_assist_fill_in_item, null);
				TextView tvNotice = (TextView)item.findViewById(R.id.tv_notice);
				final ImageView ivSave = (ImageView)item.findViewById(R.id.iv_save_company);
				final ImageView ivIgnore = (ImageView)item.findViewById(R.id.iv_ignore_company_assist);
				final ProgressBar pbIgnore = (ProgressBar)item.findViewById(R.id.pb_company_assist_ignore);
				final ProgressBar pbSave = (ProgressBar)item.findViewById(R.id.pb_company_assist_save);
				ImageView ivDivideLine = (ImageView)item.findViewById(R.id.iv_divide_line);
				// Only the last row has no divider; size 1 is already covered by the second
				// condition.
				if(professions.size() == 1 || i == professions.size() - 1){
					ivDivideLine.setVisibility(View.GONE);
				}
				// The company name is passed twice, once for each placeholder in the format
				// string.
				tvNotice.setText(String.format(getString(R.string.company_assist_fill_in), profession.getCompany(), profession.getCompany()));
				// Each row's listeners hold that row's own views and profession, so spinners and
				// results apply to that row alone.
				ivSave.setOnClickListener(new SaveCompanyAssistClickListener(this, pbSave, ivSave, profession, item));
				ivIgnore.setOnClickListener(new IgnoreCompanyAssistClickListener(this, pbIgnore, ivIgnore, profession, item));
				companyNoticeLayout.addView(item);
				companyNoticeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public final void submitProfession(Profession profession, View item,
			View ivSave, ProgressBar pbSave) {
		// Called by SaveCompanyAssistClickListener after it has shown the row's spinner.
		// SaveCompanyAssistCallback receives the same row views to update when the reply arrives.
		ProfileApi.addUserCompany(profession, new SaveCompanyAssistCallback(MyProfileFragment.this, pbSave, item, profession, ivSave));
	}

	@Override
	public void onStop() {
		super.onStop();
		isActive = false;
		headLoaded = false;
		// With initialized cleared, the next onStart hides the video point unless an update_video
		// event or a published feed sets it again.
		initialized = false;
		FeedPublishActivity.feedChanged = false;
		FeedPublishActivity.feedChanged = false;
	}

	@Override
	public void onDestroyView() {
		dismissDialog(uploadPhotoDialogId);
		dismissDialog(photoChooserDialogId);
		dismissDialog(deauthDialogId);
		super.onDestroyView();
	}

	final void syncProfile() {
		try {
			// MyProfileCallback handles the reply. Exceptions thrown while starting the request
			// are printed and swallowed.
			ProfileApi.getMyProfile(userId, new MyProfileCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void updateContent() {
		// Falls back to an empty User, so the lines below never dereference null.
		user = UserDao.getSelfUser(getActivity(), userId);
		if (user == null) {
			user = new User();
		}
		// hasStats stays false when priority, flags, gender and status are all 0, as for a fresh
		// empty User; the progress bars are then left as they are and counts are not drawn.
		if (user == null || user.getPriority() == 0 && user.getFlags() == 0 && user.getGender() == 0 && user.getStatus() == 0) {
			hasStats = false;
		} else {
			hasStats = true;
			hideProgressBars();
		}
		if (hasStats) {
			updateCounts();
		}
		nameView.setText(user.getDisplayName());
		titleView.setText(StringUtil.joinTexts(user.getTitle(), user.getDepartment()));
		companyView.setText(user.getCompany());
		updateVerifyButton();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; ids that are not listed fall to the default
		// case.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnBack:
			getActivity().finish();
			break;
		case R.id.layout_content: {
			// For several actions, a profile not marked complete (iscomplete other than 1) is sent
			// through ProfileCompletionHelper with a callback instead of carrying out the action.
			if (getActivity() != null &&
					PreferenceUtil.getInt(userId, "iscomplete", 0) != 1){
				new ProfileCompletionHelper(getActivity(), userId, false, 
					new CompleteInfoAltCallback(MyProfileFragment.this)).checkCompletion(true, true);
			} else {
				pendingIntent = new Intent(getActivity(), EditBasicInfoActivity.class);
				startActivityForResult(pendingIntent, editBasicInfoRequestCode);
			}
			break;
		}
		case R.id.iv_photo: {
			if (getActivity() != null && 
					PreferenceUtil.getInt(userId, "iscomplete", 0) != 1) {
				new ProfileCompletionHelper(getActivity(), userId, false, 
						new CompleteInfoCallback(MyProfileFragment.this)).checkCompletion(true, true);
			} else {
				showDialog(photoChooserDialogId, null);
			}
			break;
		}
		case R.id.layout_item: {
			// Cleared so that the onStart after the editor returns skips syncProfile.
			skipRefresh = false;
			// The tag holds the row's index into contactItems; an index outside the list is
			// ignored.
			int position = (Integer) v.getTag();
			if (contactItems != null && contactItems.size() > position) {
				ProfileItem item = contactItems.get(position);
				int itemLabel = item.itemType;
				// itemType is the string resource id of the contact type, used as the label.
				// itemCount is the row's position among entries of that type.
				int relativePos = item.itemCount;

				Intent intent = new Intent();
				intent.setClass(appContext, EditContactInfoActivity.class);
				intent.putExtra("label", getString(itemLabel));
				intent.putExtra("relativePos", relativePos);
				// Request 10007 comes back to onActivityResult, which reloads the user and rebinds
				// the contacts.
				startActivityForResult(intent, 10007);
			}
			break;
		}
		case R.id.layout_recent_visitors : {
			if (getActivity() != null) {
				new ProfileCompletionHelper(getActivity(), userId, true, 
						new RecentVisitorsCallback(MyProfileFragment.this)).checkCompletion(false, true);
			}
			break;
		}
		case R.id.ivArrow_video : {
			Intent intent = new Intent(appContext, MyFeedActivity.class);
			intent.putExtra("targetId", userId);
			intent.putExtra("type", 3);
			// Request 10005 makes onActivityResult reload the type "3" feeds.
			startActivityForResult(intent, 10005);
			break;
		}
		case R.id.add_more_profession:
			skipRefresh = false;
			pendingIntent = new Intent(appContext, EditProfessionActivity.class);
			// Requests 1004 and 1005 match the profession and education cases of onActivityResult.
			startActivityForResult(pendingIntent, 1004);
			break;
		case R.id.add_more_education:
			skipRefresh = false;
			pendingIntent = new Intent(appContext, EditEducationActivity.class);
			startActivityForResult(pendingIntent, 1005);
			break;
		case R.id.add_more_contact:
			skipRefresh = false;
			String[] contactTypes = getAvailableContactTypes();
			// The type chooser opens only when some type still has room for another entry.
			if(contactTypes != null && contactTypes.length > 0){
				AlertDialogBuilder dialog = new AlertDialogBuilder(getActivity());
				dialog.setTitle(getString(R.string.choosetype));
				dialog.setItems(contactTypes, new ContactItemClickListener(this, contactTypes));
				dialog.create().show();
			}				
			break;
		case R.id.layout_my_concerns : {
			// The launch is skipped when CommonUtil.isDoubleTap reports a repeated tap.
			if (!CommonUtil.isDoubleTap() && getActivity() != null) {
				startActivity(new Intent(getActivity(), MyFriendsActivity.class));
			}
			break;
		}
		case R.id.layout_who_concerns_me : {
			if (!CommonUtil.isDoubleTap()) {
				pendingIntent = new Intent(getActivity(), MyFriendsActivity.class);
				pendingIntent.putExtra("from", "fetch_fans");
				startActivity(pendingIntent);
			}
			break;
		}
		case R.id.layout_trends : {
			pendingIntent = new Intent(getActivity(), MyFeedActivity.class);
			pendingIntent.putExtra("targetId", userId);
			pendingIntent.putExtra("type", 1);
			startActivityForResult(pendingIntent, 1214);
			break;
		}
		case R.id.layout_news : {
			pendingIntent = new Intent(getActivity(), MyFeedActivity.class);
			pendingIntent.putExtra("targetId", userId);
			pendingIntent.putExtra("type", 2);
			startActivity(pendingIntent);
			break;
		}
		case R.id.btnConcern: {
			if (getActivity() != null && 
					PreferenceUtil.getInt(userId, "iscomplete", 0) != 1) {
				new ProfileCompletionHelper(getActivity(), userId, false, 
						new CompleteProfileCallback(MyProfileFragment.this)).checkCompletion(false, true);
			} else {
				// Goes ahead if the sort weight is neither 0 nor 4, or if the avatar is set and
				// not a default head; otherwise it asks for a photo upload. Example: weight 0 with
				// a default avatar gives uploadPhotoDialogId, 3 gives the deauth dialog, 1 the
				// recommit dialog, and 4 gives the failed dialog unless the button shows the apply
				// label, in which case DealVerificationActivity opens.
				if ((user.getSortWeight() != 0 && user.getSortWeight() != 4) || 
						(!TextUtils.isEmpty(user.getAvatar()) && !user.getAvatar().contains("default_head"))) {
					if (user.getSortWeight() == 3) {
						showDialog(deauthDialogId, null);
					} else if (user.getSortWeight() == 1) {
						showDialog(recommitDialogId, null);
					} else if (user.getSortWeight() == 4 && !concernButton.getText().equals(getString(R.string.applyverification))) {
						showDialog(failedVerifyDialogId, null);
					} else {
						DealVerificationActivity.start(getActivity(), user.getSortWeight());
					}
				} else {
					showDialog(uploadPhotoDialogId, null);
				}
			}			
			break;
		}
		case R.id.btnChat: {
			if (getActivity() != null && 
					PreferenceUtil.getInt(userId, "iscomplete", 0) != 1) {
				new ProfileCompletionHelper(getActivity(), userId, false, 
						new CompleteProfileAltCallback(MyProfileFragment.this)).checkCompletion(false, true);
			} else {
				startActivity(new Intent(getActivity(), MyAccountActivity.class));
			}
			break;
		}
		case R.id.btnMoreFeed: {
			pendingIntent = new Intent(getActivity(), MyFeedActivity.class);
			pendingIntent.putExtra("targetId", userId);
			pendingIntent.putExtra("type", 0);
			startActivityForResult(pendingIntent, 1214);
			break; 
		}
		case R.id.btnSettings:
			startActivity(new Intent(getActivity(), MainSettingActivity.class));
			newPoint.setVisibility(View.GONE);
			topNewPoint.setVisibility(View.GONE);
			// Clears the preference so that onStart stops showing the settings red point.
			PreferenceUtil.putString("redpoint_setting", "0");
			PreferenceUtil.commit();
			break; 
		default:
			break;
		}
	}

	/**
	 * Counts the existing contact entries per type and offers each type that has fewer than three,
	 * always in the order mobile, email, telephone, address, website, qq. Example: three mobiles
	 * and one email leave five types. Item types outside the six are not counted, and the result
	 * is an empty array when every type is full.
	 */
	final String[] getAvailableContactTypes(){
		List<String> contactTypes = new ArrayList<String>();
		int mobileNum = 0;
		int emailNum = 0;
		int teleNum = 0;
		int addressNum = 0;
		int websiteNum = 0;
		int qqNum = 0;
		if(contactItems != null){
			for(int i=0; i < contactItems.size(); i++){
				int id = contactItems.get(i).itemType;
				switch(id){
					case R.string.mobilephone:
						mobileNum += 1;
						break;
					case R.string.telephone:
						teleNum += 1;
						break;
					case R.string.email:
						emailNum += 1;
						break;
					case R.string.address:
						addressNum += 1;
						break;
					case R.string.website:
						websiteNum += 1;
						break;
					case R.string.qq:
						qqNum += 1;
						break;
				}
			}
		}		
		if(mobileNum < 3){
			contactTypes.add(getString(R.string.mobilephone));
		}
		if(emailNum < 3){
			contactTypes.add(getString(R.string.email));
		}
		if(teleNum < 3){
			contactTypes.add(getString(R.string.telephone));
		}
		if(addressNum < 3){
			contactTypes.add(getString(R.string.address));
		}
		if(websiteNum < 3){
			contactTypes.add(getString(R.string.website));
		}
		if(qqNum < 3){
			contactTypes.add(getString(R.string.qq));
		}
		String[] types = new String[contactTypes.size()];
		contactTypes.toArray(types);
		return types;
	}

	@Override
	public final Dialog createDialog(int id, Bundle args) {
		// An id matching no case yields a dialog from the bare builder.
		AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
		switch (id) {
		case uploadPhotoDialogId:
			builder.setMessage(getResources().getString(R.string.uploadphotomessage))
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.uploadphoto, new ProfileDialogClickListener(this));
			break;
		case photoChooserDialogId:
			final String[] items = new String[] { getString(R.string.localphoto), getString(R.string.takepic), getString(R.string.cancel) };
			builder.setTitle(getString(R.string.setphoto));
			builder.setItems(items, new PhotoPickDialogListener(this));
			break;
		case deauthDialogId:
			builder.setMessage(getString(R.string.deauthenticationmessage));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.setPositiveButton(getString(R.string.deauthentication), new ReCertifyClickListener(this));
			break;
		case recommitDialogId:
			builder.setMessage(getString(R.string.prompt_verifying));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.setPositiveButton(R.string.recommit, new StartVerificationListener(this));
			break;
		case failedVerifyDialogId:
			builder.setMessage(getString(R.string.prompt_failed_veri));
			builder.setNegativeButton(getString(R.string.cancel), new CancelRecommitListener(this));
			builder.setPositiveButton(R.string.recommit, new VerificationDialogListener(this));
			break;
		}
		return builder.create();
	}

	@Override
	public void onDestroy() {
		// getActivity() must still return the activity here to reach the application context that
		// the receiver was registered on.
		if (refreshReceiver != null) {
			getActivity().getApplicationContext().unregisterReceiver(refreshReceiver);
		}
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus Method
	 */
	public void onEventMainThread(String msg){
		// On new_fans the badge is shown, and with stats loaded the count becomes flags plus the
		// stored new-fan count. Example: flags 12 and a stored "3" display "15".
		if("new_fans".equals(msg)){
			newPopView.setVisibility(View.VISIBLE);
			if(hasStats && 
					!"0".equals(PreferenceUtil.getString(userId + "_new_fans", "0"))){
				concernsMeCountView.setText(user.getFlags() 
						+ Integer.parseInt(PreferenceUtil.getString(userId + "_new_fans", "0")) + "");
			}
		} else if("update_video".equals(msg)){
			// initialized follows the published-feed flag, and the videos are then reloaded from
			// the database and the feeds of type "3" are fetched.
			if(FeedPublishActivity.feedChanged){
				initialized = true;
			}
			else {
				initialized = false;
			}    	
        	refreshRecentVisitors();
        	refreshRecentVisitors();
        	loadFeeds("3");
		}
	}
	
	/**
	 * 从数据库重新加载短视频列表
	 */
	void refreshRecentVisitors() {
		// Stored videos come first, then cachedFeeds is appended, and the list is cut to five.
		// Example: 4 stored plus 3 cached gives 7, and only the first 5 are kept. A null result
		// from the DAO becomes an empty list before the append.
		feedItems = VideoFeedDao.getVideoFeeds(appContext, userId);
		if(feedItems == null){
			feedItems = new ArrayList<>();
		}
		feedItems.addAll(cachedFeeds);
		if(!feedItems.isEmpty() && feedItems.size() > 5){
			feedItems = feedItems.subList(0, 5);
		}
		videosAdapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onPictureResult(int requestCode, Object picture) {
		// requestCode is the code given to startGetPic, and picture is the
		// resulting File.
		if (picture != null) {
			switch (requestCode) {
				// A picked file is uploaded only when a network is available; otherwise a
				// network-error toast is shown.
				case photoPickedRequestCode :
					if (NetworkUtil.isNetworkAvailable(getActivity()) && picture != null) {
						Logger.debug("PHOTO_PICKED_WITH_DATA");
						try {
							skipRefresh = false;
							photoFile = (File)picture;
							// AppConfig.useRemoteUpload chooses between uploading at once through
							// ProfileApi and saving the path locally with its sync flags, then
							// starting MessageService with the sync action.
							if(AppConfig.useRemoteUpload){
								try {
									ProfileApi.uploadHeadPic(userId, photoFile, new PhotoUploadCallback(this, getActivity(), true));
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								user.setAvatar(photoFile.getAbsolutePath());
								// The pending local change is marked on the user and written to
								// the user row before the service is started.
								user.markSyncLocal();
								UserDao.updateAvatar(getActivity(), userId, photoFile.getAbsolutePath());
								UserDao.updateSync(getActivity(), userId, user.getSyncFlags());
								Intent intent = new Intent(getActivity(), MessageService.class);
								intent.setAction("mobile.sync.start");
								getActivity().startService(intent);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.showMessage(getActivity().getApplicationContext(), getString(R.string.tip_network_error));
					}
					break;
				// A captured photo opens ImagePreview with request 1105. Its result, handled in
				// onActivityResult, is passed back to startGetPic under photoPickedRequestCode,
				// which completes the capture, preview and upload path.
				case imagePreviewRequestCode : {
					photoFile = (File) picture;
					try {
						if (photoFile != null) {
							Logger.debug("mFile=" + photoFile.getAbsolutePath());
							Intent intent = new Intent(getActivity(), ImagePreview.class);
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
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			// 个人简介返回
			case editBasicInfoRequestCode: {
				if(resultCode == Activity.RESULT_OK) {
					skipRefresh = false;
					reloadProfile();
				} else if(resultCode == 1015) {
					reloadProfile(); 
					reloadProfessions(); 
				}
				break;
			}
			// 工作经历返回
			case 1004 : {
				if(resultCode == Activity.RESULT_OK){
					if(data != null){
						String professionId = data.getStringExtra("deleted_professionid");
						// When the editor reports that it deleted the profession behind the
						// completion hint, the hint and its profession are dropped before the list
						// is reloaded.
						if(!TextUtils.isEmpty(professionId)){
							if(incompleteProfession != null){
								if(professionId.equals(incompleteProfession.getProfessionId())){
									incompleteProfession = null;
									completeProfessionLayout.setVisibility(View.GONE);
								}
							}
						}
					}						
					reloadProfessions();
				}
				break;
			}
			// 教育经历返回
			case 1005 : {
				if(resultCode == Activity.RESULT_OK) {
					if(!educations.isEmpty()){
						educations.clear();
					}
					// The list is replaced by a fresh query instead of being refilled in place.
					educations = EducationDao.queryEducations(appContext, userId);
					bindEducations();
				}
				break;
			}
			// 添加联系方式返回
			case 10007 : {
				if(resultCode == Activity.RESULT_OK) {
					// The user row is reloaded from the database first, since the contacts are
					// rebuilt from that user.
					UserDao.loadSelf(appContext, (User)user);
					Logger.verbose("test", "refreshSurface() mProfile = " + user.toString());
					contactItems.clear();
					bindContacts(user);
					String[] contactTypes = getAvailableContactTypes();
					if(contactTypes != null && contactTypes.length > 0){
						addMoreContactLayout.setVisibility(View.VISIBLE);
					}else{
						addMoreContactLayout.setVisibility(View.GONE);
					}
					bindContactDetails();
				}
				break;
			}
			// 短视频列表返回
			case 10005 : {
				loadFeeds("3");
				break;
			}
			// 图片预览返回
			case 1105 : {
				// These early returns also skip super.onActivityResult for this request.
				if (data == null) {
					Logger.debug("Common.PREVIEW_IMAGE data null");
					return;
				}
				String filePath = data.getStringExtra("filepath");
				if (filePath == null) {
					Logger.debug("Common.PREVIEW_IMAGE filePath null");
					return;
				}
				photoFile = new File(filePath);
				// Passing photoPickedRequestCode makes the chosen preview file reach the upload
				// branch of onPictureResult.
				startGetPic(Uri.fromFile(photoFile), new int[]{photoPickedRequestCode, 1002});
				break;
			}
		}
		// The base class sees every result after the cases above, except the preview returns.
		super.onActivityResult(requestCode, resultCode, data);
	}

	void reloadProfile() {
		// updateContent reloads user from the database before the badge and the avatar are drawn
		// from it.
		updateContent();
		showVipBadge(user.isFavorite());
		loadHead();
	}
	
	protected final void reloadProfessions() {
		// The list is cleared before the DAO fills it again, so rows are not duplicated.
		if(!professions.isEmpty()){
			professions.clear();
		}
		ProfessionDao.getProfessions(appContext, userId, professions);
		bindProfessions();				
	}

	final void updateVerifyButton(){
		// Sort weights 0 to 4 each select a label, and any other value leaves the text unchanged.
		// The labels for weights 2 and 4 are parsed as HTML.
		if(user.getSortWeight() == 0) {
			concernButton.setText(R.string.applyverification);
		} else if(user.getSortWeight() == 1){
			concernButton.setText(R.string.verifying);
		} else if(user.getSortWeight() == 2) {
			concernButton.setText(Html.fromHtml(
					getString(R.string.passandconfirm)));
		} else if(user.getSortWeight() == 3) {
			concernButton.setText(R.string.hasauthorized);
		} else if(user.getSortWeight() == 4) {
			// With canceled_recommit set, weight 4 shows the plain apply label; onClick then opens
			// DealVerificationActivity instead of the failed-verification dialog.
			if(PreferenceUtil.getBoolean(userId, "canceled_recommit", false)) {
				concernButton.setText(R.string.applyverification);
			} else {
				concernButton.setText(Html.fromHtml(getString(R.string.applayforveriagain)));
			}
		}
	}
	

}
