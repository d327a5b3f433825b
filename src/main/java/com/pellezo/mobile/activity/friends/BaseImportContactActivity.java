/*
 * Base activity that lists matched contacts loaded through LoaderActivity. onCreate sets the
 * layout and calls findViews, which binds the list, the adapter, the title and both buttons
 * (hidden), and then hands off to the subclass's setupViews. showContacts switches between the
 * list and the empty layout and pushes the items into the adapter. Tapping a row opens
 * ProfileActivity with request code 132; on an OK result, the returned extras overwrite the
 * remembered selectedContact, which is saved through ContactDao and redrawn. Follow-button clicks
 * in rows go through followClickListener to the overridable onFollowClick.
 */
package com.pellezo.mobile.activity.friends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.LoaderActivity;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.db.ContactDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.ContactInfo;

import java.util.List;

public abstract class BaseImportContactActivity extends LoaderActivity<List<ContactInfo>> implements AdapterView.OnItemClickListener {
	/**
	 * 默认标题
	 */
	protected int titleResId = R.string.section_hot_user;

	/**
	 * 通讯录显示列表
	 */
	ListView listView;
	/**
	 * 通讯录adapter
	 */
	ContactAdapter adapter;
	/**
	 * 标题view
	 */
	TextView titleView;
	/**
	 * 标题左边按钮
	 */
	Button leftButton;
	/**
	 * 标题右边按钮
	 */
	Button rightButton;
	/**
	 * 刷新界面
	 */
	View progressView;
	/**
	 * 选中的联系人
	 */
	ContactInfo selectedContact;

	/**
	 * 点击引导用户加好友
	 */
	Button recommendButton;
	/**
	 * 通讯录页面
	 */
	View contactLayout;
	/**
	 * 无通讯记录页面
	 */
	View noContactsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// findViews must run before setupViews, because subclasses use the title buttons and views
		// it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_import_contact);
		findViews();
		setupViews();
	}

	/**
	 * 初始化界面组件
	 */
	public abstract void setupViews();

	/**
	 * Each load of the contacts (LoaderActivity) starts here; the views stay as they are.
	 */
	@Override
	public void initViews() {
	}

	/**
	 * 初始化界面组件
	 */
	private void findViews() {
		listView = (ListView) findViewById(R.id.importcontact_list);
		progressView = findViewById(R.id.progress);
		// followClickListener is a field initializer, so it is already set when onCreate runs;
		// each row's follow button ends in onFollowClick.
		adapter = new ContactAdapter(this, getApplicationContext(), followClickListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		contactLayout = (RelativeLayout) findViewById(R.id.contact_layout);
		noContactsLayout = findViewById(R.id.no_contacts_layout);

		titleView = (TextView) findViewById(R.id.importcontact_title);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		// Both title buttons start hidden; the subclass decides which one to show.
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示通讯录列表
	 * 
	 * @param contacts
	 *            通讯录列表
	 */
	public final void showContacts(List<ContactInfo> contacts) {
		// contacts must not be null; an empty list shows the no-contacts layout instead of the
		// list.
		if (contacts.isEmpty()) {
			contactLayout.setVisibility(View.GONE);
			noContactsLayout.setVisibility(View.VISIBLE);

			// The recommend button is wired only when the list is empty. It is wired again on each
			// empty result, which replaces the previous listener.
			recommendButton = (Button) findViewById(R.id.check_recommend);
			// With afterCompleteProfile set, the button reads check_interest and opens
			// FriendsRecommendActivity before finishing; otherwise a click only finishes.
			if (getIntent().getBooleanExtra("afterCompleteProfile", false)) {
				recommendButton.setText(R.string.check_interest);
			}
			recommendButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 如果是完成信息后跳转过来的通讯录导入界面，点击进入好友推荐页面
					if (getIntent().getBooleanExtra("afterCompleteProfile", false)) {
						startActivity(new Intent(BaseImportContactActivity.this, FriendsRecommendActivity.class));
					}
					BaseImportContactActivity.this.finish();
				}
			});
		} else {
			contactLayout.setVisibility(View.VISIBLE);
			noContactsLayout.setVisibility(View.GONE);
		}

		// Items are replaced even when the list is empty, so no stale rows remain.
		adapter.setItems(contacts);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Redraws after in-place changes to contacts without replacing the item list.
	 */
	protected final void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置通讯录页面标题
	 * 
	 * @param titleResId
	 *            标题资源id
	 */
	@Override
	public void setTitle(int titleResId) {
		// Writes to the custom title view rather than the window title; the parameter shadows the
		// field, so titleResId itself is not changed.
		titleView.setText(titleResId);
	}

	/**
	 * 监听加关注按钮
	 */
	private OnClickListener followClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Subclasses decide what a follow click does; the base version does nothing.
			onFollowClick(v);
		}
	};

	/**
	 * 加关注或者取消关注
	 * 
	 * @param v
	 *            点击的view
	 */
	protected void onFollowClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// The tapped contact is kept so that onActivityResult can update the same object.
		selectedContact = (ContactInfo) l.getAdapter().getItem(position);
		if (selectedContact != null && selectedContact instanceof ContactInfo) {
			ContactInfo contact = selectedContact;
			String userId = contact.getUserId();
			Intent intent = new Intent(this, ProfileActivity.class);
			BaseUser profile = new BaseUser();
			profile.setDisplayName(contact.getName());
			profile.setCompany(contact.getCompany());
			profile.setDepartment(contact.getDepartment());
			profile.setTitle(contact.getTitle());
			profile.setFollowType(contact.getFollowType());
			profile.setAvatar(contact.getHeadPic());
			// The profile's favorite flag is taken from the contact's VIP flag.
			profile.setFavorite(contact.isVip());
			intent.putExtra("from_friends_import", true);
			intent.putExtra("statistics", 8);
			intent.putExtra("user", (Parcelable) profile);
			intent.putExtra("targetId", userId);
			// Request code 132 is the one onActivityResult matches.
			startActivityForResult(intent, 132);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从名片详情那边返回数据，更新本名片夹
		if (requestCode == 132 && resultCode == RESULT_OK) {
			if (selectedContact != null) {
				// A missing followType becomes 0, and missing strings become null and overwrite
				// the old values.
				int resultFollowType = data.getIntExtra("followType", 0);
				String resultPic = data.getStringExtra("pic");
				String resultName = data.getStringExtra("name");
				String resultTitle = data.getStringExtra("title");
				String resultCompany = data.getStringExtra("company");
				String resultDep = data.getStringExtra("dep");
				ContactInfo resultCard = selectedContact;
				// These setters change the object held in the adapter's list, so notifying the
				// adapter is enough to show the changes.
				resultCard.setFollowType(resultFollowType);
				resultCard.setHeadPic(resultPic);
				resultCard.setName(resultName);
				resultCard.setTitle(resultTitle);
				resultCard.setCompany(resultCompany);
				resultCard.setDepartment(resultDep);
				// Only the follow type is persisted; the other edited fields stay in memory.
				ContactDao.updateCardReqStatus(getApplicationContext(), getCurrentUserId(), selectedContact.getUserId(), selectedContact.getFollowType());
				adapter.notifyDataSetChanged();
			}
		}
	}
}
