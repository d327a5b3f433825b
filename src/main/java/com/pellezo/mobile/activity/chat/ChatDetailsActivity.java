/*
 * Shows one article-type chat message together with the sender's avatar, name, title and company.
 * The message comes from the "ChatMessage" intent extra and is read as JSON. The "fromMyself"
 * extra decides whether the profile is the user's own or the other party's, read from UserDao with
 * a ProfileApi request as fallback. Reply opens ChatMailActivity; when it returns a reply, this
 * screen hands it back to its own caller as a "send" result with code 1107.
 */
package com.pellezo.mobile.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class ChatDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	private Button toMessageCenterButton;
	private Button replyButton;
	ImageView avatarView;
	TextView nameView;
	TextView titleView;
	TextView companyView;
	private TextView messageTitleView;
	private TextView newsTitleView;
	private TextView newsContentView;
	private String selfUserId;
	private String targetId;
	private ChatMessage chatMessage;
	String avatarUrl;
	private boolean fromMyself = false;
	/**
	 * name, company and title start empty, so the views show blank text when no profile data is
	 * known yet.
	 */
	String name = "";
	String company = "";
	String title = "";
	private String subject = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		this.context = this;
		Bundle bundle = getIntent().getExtras();
		// getExtras must not be null here; a missing "fromMyself" key reads as false.
		fromMyself = bundle.getBoolean("fromMyself");
		// "0" is used as the user id when none is stored.
		selfUserId = PreferenceUtil.getString("userID", "0");
		toMessageCenterButton = (Button) findViewById(R.id.to_message_center);
		replyButton = (Button) findViewById(R.id.reply_btn);
		avatarView = (ImageView) findViewById(R.id.avatar);
		nameView = (TextView) findViewById(R.id.name);
		titleView = (TextView) findViewById(R.id.title);
		companyView = (TextView) findViewById(R.id.company);
		messageTitleView = (TextView) findViewById(R.id.message_detail_title);
		newsTitleView = (TextView) findViewById(R.id.news_title);
		newsContentView = (TextView) findViewById(R.id.news_content);
		findViewById(R.id.base_infor).setOnClickListener(this);
		toMessageCenterButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		// This local title is only the screen heading and hides the title field for the rest of
		// onCreate.
		String title = getString(R.string.title_sixin_detail);
		messageTitleView.setText(title);

		chatMessage = (ChatMessage) getIntent().getParcelableExtra(
				"ChatMessage");
		// For a missing message or any non-article type, the method returns here: only the heading
		// is set, and targetId and subject stay unset.
		if ((this.chatMessage == null)
				|| (this.chatMessage.getMediaType() != MessageType.ARTICAL))
			return;
		String content = "";
		boolean isShowSubject = true;
		// The content must hold "subject", "content" and "isShowSubject". If any key is missing or
		// the JSON is bad, the error is logged and the method returns. Subject may already be set
		// at that point, and the sender views stay blank.
		try {
			JSONObject jsonObject = new JSONObject(this.chatMessage
					.getContent());
			this.subject = jsonObject.getString("subject");
			content = jsonObject.getString("content");
			isShowSubject = jsonObject.getBoolean("isShowSubject");
		} catch (Exception e) {
			Logger.debugWithException("ChatDetailsActivity",
					"parse artical error", e);
			return;
		}
		// The subject line is hidden when isShowSubject is false or the subject is empty.
		if ((isShowSubject) && (!TextUtils.isEmpty(this.subject)))
			this.newsTitleView.setText(this.subject);
		else
			this.newsTitleView.setVisibility(View.GONE);
		this.newsContentView.setText(content);
		if (fromMyself) {
			BaseUser baseUser = UserDao.getSelfUser(this.context, selfUserId);

			if (baseUser != null) {
				avatarUrl = baseUser.getAvatar();
				name = baseUser.getDisplayName();
				String preTitle = baseUser.getPreTitle();
				// preTitle "Senior " and title "Engineer" give "Senior Engineer". A null preTitle
				// gives the title alone.
				this.title = null == preTitle ? baseUser.getTitle() : preTitle + baseUser.getTitle();
				company = baseUser.getCompany();
			} else {
				// With no cached self profile, the fetch runs asynchronously, and the views below
				// are filled now with the empty defaults.
				loadUserFromServer();
			}
		} else {
			avatarUrl = this.chatMessage.getAvatar();
			name = this.chatMessage.getName();
			// targetId is set only in this branch, so a reply started from a self-sent message
			// carries a null targetId.
			this.targetId = this.chatMessage.getTargetId();
			BaseUser baseUser = UserDao.getUser(this.context, selfUserId, targetId);

			if (baseUser != null) {
				String preTitle = baseUser.getPreTitle();
				this.title = null == preTitle ? baseUser.getTitle() : preTitle + baseUser.getTitle();
				this.company = baseUser.getCompany();
			} else {
				// With no cached profile for the other party, the title and company here stay
				// empty, and the profile is requested with UserProfileUpdateCallback.
				ProfileApi.getOtherProfile(selfUserId,
						this.chatMessage.getTargetId(), "", "",
						new UserProfileUpdateCallback(this));
			}
		}
		// The views are filled at once with whatever is known at this point, including a possibly
		// null avatar URL.
		ImageLoader.getInstance().displayImage(this.avatarUrl, this.avatarView);
		this.nameView.setText(this.name);
		this.titleView.setText(this.title);
		this.companyView.setText(this.company);
	}

	private void loadUserFromServer() {
		try {
			// An exception while starting the request is printed and the screen stays as it is.
			ProfileApi.getMyProfile(this.selfUserId, new UserProfileCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.to_message_center:
			finish();
			break;
		case R.id.base_infor:
			// The profile opened is the user's own for self-sent messages and otherwise the
			// message target's, with the viewer's id always passed as "userId".
			intent = new Intent(this, ProfileActivity.class);
			if (fromMyself)
				intent.putExtra("targetId", selfUserId);
			else
				intent.putExtra("targetId", this.chatMessage.getTargetId());
			intent.putExtra("userId", selfUserId);
			startActivity(intent);
			break;
		case R.id.reply_btn:
			Intent startIntent = new Intent(this, ChatMailActivity.class);
			startIntent.putExtra("flag", "reply");
			startIntent.putExtra("title", this.subject);
			startIntent.putExtra("targetId", this.targetId);
			startIntent.putExtra("name", this.name);
			startIntent.putExtra("url", this.avatarUrl);
			// ChatMailActivity replies with result code 1108, which onActivityResult matches
			// below.
			startActivityForResult(startIntent, 1108);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, not requestCode, because ChatMailActivity signals a
		// finished reply with result code 1108.
		switch (resultCode) {
		case 1108:
			if (data != null)
			if (data.getExtras().getString("flag").equals("reply")) {
				String title = data.getExtras().getString("title");
				String content = data.getExtras().getString("content");
				Intent intent = new Intent();
				intent.putExtra("flag", "send");
				intent.putExtra("title", title);
				intent.putExtra("content", content);
				this.setResult(1107, intent);
				finish();
			}
		default:
			break;
		}
	}

}
