package com.pellezo.mobile.activity.chat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.adapter.ChatMsgViewAdapter;
import com.pellezo.mobile.api.MessageApi;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.message.MessageHandler;
import com.pellezo.mobile.message.MessageManager;
import com.pellezo.mobile.message.audio.AudioPlayer;
import com.pellezo.mobile.message.audio.AudioRecorder;
import com.pellezo.mobile.message.packet.MessageSender;
import com.pellezo.mobile.message.packet.SendListener;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.model.response.MessageItem;
import com.pellezo.mobile.picture.ImagePreview;
import com.pellezo.mobile.util.MediaFileHelper;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.OnRefreshListener;
import com.pellezo.mobile.view.PullToRefreshListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A conversation with one user (extras "targetId", "name", "avatar", "company", "title"): the
 * stored messages of the conversation, and text, voice, picture, location and mail sent through the
 * message layer (MessageSender); incoming messages arrive through MessageReceiveListener and the
 * new-message broadcast. Messages forwarded from elsewhere ("message_list", see startWithMessages)
 * are sent once the server has answered whether the chat is paid.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
	static final int REQUEST_ALBUM = 1101;
	static final int REQUEST_CAMERA = 1102;
	static final int REQUEST_PREVIEW = 1103;
	/** ImagePreview's result code, with the picture in "filepath". */
	static final int RESULT_PREVIEW_DONE = 1105;
	/** Result of ChatMailActivity ("send") and ChatDetailsActivity (a reply): a mail to send. */
	static final int RESULT_MAIL = 1107;
	/** Stored messages shown at first and added by each pull. */
	static final int PAGE_SIZE = 20;

	/** The user chatted with. */
	public String targetId;
	/** True until the screen has been shown once; the brightness messages wait for it. */
	public static boolean isFirstLoad = true;
	/** Set while audio plays on the earpiece because the room was dark. */
	public static boolean isSendingEnabled = false;

	ChatHandler handler;
	ChatMsgViewAdapter chatAdapter;
	PullToRefreshListView messageList;
	List<ChatMessage> messages = new ArrayList<ChatMessage>();
	List olderMessages = new ArrayList();
	List historyMessages = new ArrayList();
	List<ChatMessage> pendingMessages;
	List<MessageItem> forwardMessages;
	Map<Long, ChatMessage> messageMap = new HashMap<Long, ChatMessage>();
	ChatMessage pendingMessage;

	String userId;
	String targetName;
	String targetAvatar;
	String userAvatar;
	MessageSender messageFactory;
	SendListener messageCallback;

	View changeLayout;
	View remindLayout;
	TextView remindText;
	int loadCount;
	int pageCount;
	Dialog alertDialog;
	boolean paymentStarted;
	ProgressDialog progressDialog;

	Button pressToTalkButton;
	EditText textInput;
	View textBar;
	AudioRecorder voiceRecorder;
	PopupWindow popupWindow;
	View recordRing;
	View ringView;
	ImageView previewImage;
	Timer timer;
	final AtomicBoolean isActive = new AtomicBoolean(false);
	/** Seconds recorded so far. */
	int unreadCount;
	boolean isLoading;
	boolean isRecording;
	DisplayMetrics displayMetrics;

	private IncomingMessageReceiver incomingReceiver;
	private int shownStored;
	private File cameraFile;

	/** Opens the chat with targetId and sends the given items to it once it is ready. */
	public static void startWithMessages(Activity activity, String targetId, String name, String avatar,
			String company, String title, List<MessageItem> items, int flags) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("targetId", targetId);
		intent.putExtra("name", name);
		intent.putExtra("avatar", avatar);
		intent.putExtra("company", company);
		intent.putExtra("title", title);
		intent.putExtra("message_list", new ArrayList<MessageItem>(items));
		if (flags != -1) {
			intent.setFlags(flags);
		}
		activity.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		isFirstLoad = true;
		Intent intent = getIntent();
		targetId = intent.getStringExtra("targetId");
		targetName = intent.getStringExtra("name");
		targetAvatar = intent.getStringExtra("avatar");
		Serializable forwards = intent.getSerializableExtra("message_list");
		forwardMessages = forwards instanceof List ? (List<MessageItem>) forwards : null;
		userId = getCurrentUserId();
		userAvatar = PreferenceUtil.getString(userId, "avatar", "");
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		handler = new ChatHandler(this);
		messageCallback = new ChatSendListener(this);
		messageFactory = MessageManager.getInstance().getSender(targetId, targetName, targetAvatar);

		((TextView) findViewById(R.id.chat_title)).setText(targetName);
		findViewById(R.id.chat_back).setOnClickListener(this);
		findViewById(R.id.chat_clear).setOnClickListener(this);
		findViewById(R.id.chat_send).setOnClickListener(this);
		findViewById(R.id.chat_attach).setOnClickListener(this);
		findViewById(R.id.chat_location).setOnClickListener(this);
		findViewById(R.id.chat_mail).setOnClickListener(this);
		findViewById(R.id.chat_voice_switch).setOnClickListener(this);
		textBar = findViewById(R.id.chat_text_bar);
		textInput = (EditText) findViewById(R.id.chat_input);
		pressToTalkButton = (Button) findViewById(R.id.chat_press_talk);
		pressToTalkButton.setOnTouchListener(new VoiceRecordTouchListener(this));
		changeLayout = findViewById(R.id.chat_change_layout);
		remindLayout = findViewById(R.id.chat_remind_layout);
		remindText = (TextView) findViewById(R.id.chat_remind_text);
		messageList = (PullToRefreshListView) findViewById(R.id.chat_list);
		messageList.setOnTouchListener(new ChatTouchListener(this));
		messageList.setOnRefreshListener(this);

		chatAdapter = new ChatMsgViewAdapter(this, messages, targetAvatar, userAvatar, targetId, messageFactory,
				messageCallback);
		messageList.setListAdapter(chatAdapter);
		loadOlderMessages();
		pendingMessages = collectUnsent(messages);
		MessageDao.markAsRead(this, userId, targetId);

		incomingReceiver = new IncomingMessageReceiver(this);
		registerReceiver(incomingReceiver, new IntentFilter("jw.mobile.action.newmessage"));
		// Whether this chat is paid; UnreadCountCallback then sends what waits.
		MessageApi.checkLetter(userId, targetId, new UnreadCountCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessageHandler.getInstance().addChatListener(targetId, new MessageReceiveListener(this));
		handler.sendEmptyMessage(0);
		isFirstLoad = false;
	}

	@Override
	protected void onPause() {
		MessageHandler.getInstance().removeChatListener(targetId);
		AudioPlayer.getInstance().stop(true);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(incomingReceiver);
		if (timer != null) {
			timer.cancel();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (chatAdapter != null) {
			chatAdapter.unregisterSensors();
		}
		cancelRequests();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_back:
			finish();
			break;
		case R.id.chat_send:
			String text = textInput.getText().toString();
			if (!TextUtils.isEmpty(text.trim())) {
				messages.add(messageFactory.sendText(text, messageCallback));
				textInput.setText("");
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.chat_voice_switch:
			boolean voice = pressToTalkButton.getVisibility() != View.VISIBLE;
			pressToTalkButton.setVisibility(voice ? View.VISIBLE : View.GONE);
			textBar.setVisibility(voice ? View.GONE : View.VISIBLE);
			hideKeyboard();
			break;
		case R.id.chat_attach:
			new AlertDialogBuilder(this).setItems(new CharSequence[] { getString(R.string.chat_pick_album),
					getString(R.string.chat_take_photo) }, new AttachmentDialogListener(this)).show();
			break;
		case R.id.chat_location:
			progressDialog = ProgressDialog.show(this, null, getString(R.string.tip_waiting), true, true);
			sendRequest(new ChatLocationCallback(this), null);
			break;
		case R.id.chat_mail:
			Intent mail = new Intent(this, ChatMailActivity.class);
			mail.putExtra("flag", "send");
			startActivityForResult(mail, RESULT_MAIL);
			break;
		case R.id.chat_clear:
			new AlertDialogBuilder(this).setMessage(getString(R.string.chat_clear_confirm))
					.setNegativeButton(getString(R.string.cancel), new EmptyDialogClickListener(this))
					.setPositiveButton(getString(R.string.btn_confirm), new ChatHistoryLoader(this)).show();
			break;
		}
	}

	/** Pulling the list shows the next page of older stored messages. */
	@Override
	public void onRefresh() {
		loadOlderMessages();
		messageList.resetHeader();
		chatAdapter.notifyDataSetChanged();
	}

	/** Puts the next PAGE_SIZE stored messages (newest first from the store) before the shown ones. */
	@SuppressWarnings("unchecked")
	private void loadOlderMessages() {
		historyMessages = MessageDao.queryMessages(this, userId, targetId);
		olderMessages = new ArrayList();
		int start = 0;
		for (int i = 0; i < historyMessages.size(); i++) {
			if (!isNewMessage(messages, (ChatMessage) historyMessages.get(i))) {
				start = i + 1;
			}
		}
		int end = Math.min(historyMessages.size(), start + PAGE_SIZE);
		for (int i = start; i < end; i++) {
			olderMessages.add(0, historyMessages.get(i));
		}
		shownStored = end;
		messages.addAll(0, olderMessages);
	}

	private static List<ChatMessage> collectUnsent(List<ChatMessage> list) {
		List<ChatMessage> unsent = new ArrayList<ChatMessage>();
		for (ChatMessage message : list) {
			if (message.getStatus() == MessageStatus.SEND) {
				unsent.add(message);
			}
		}
		return unsent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
			openPreview(pathOf(data.getData()));
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
			openPreview(cameraFile.getAbsolutePath());
		} else if (resultCode == RESULT_MAIL && data != null) {
			// A mail (title and content) is sent as an article message; an empty one is dropped.
			String title = data.getStringExtra("title");
			String content = data.getStringExtra("content");
			if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
				messages.add(messageFactory.sendArticle(title, content, messageCallback));
				handler.sendEmptyMessage(0);
			}
		} else if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_PREVIEW_DONE && data != null) {
			String path = data.getStringExtra("filepath");
			if (!TextUtils.isEmpty(path)) {
				messages.add(messageFactory.sendImageFile(path, messageCallback));
				handler.sendEmptyMessage(0);
			}
		}
	}

	private String pathOf(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);
		if (cursor == null) {
			return uri.toString();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : uri.toString();
		} finally {
			cursor.close();
		}
	}

	private void openPreview(String path) {
		Intent intent = new Intent(this, ImagePreview.class);
		intent.putExtra("imageUri", path);
		intent.putExtra("from", "ChatActivity");
		startActivityForResult(intent, REQUEST_PREVIEW);
	}

	/** Attachment item 0: a picture from the album. */
	final void pickFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	/** Attachment item 1: a photo taken now, stored beside the voice records. */
	final void takePhoto(Context context) {
		File record = MediaFileHelper.getRecordFile(context);
		cameraFile = new File(record.getParentFile(), record.getName().replace(".mp3", ".jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** Clearing the history also removes the conversation on the server. */
	final void deleteRemoteHistory(String target) {
		MessageApi.deleteConversation(userId, target, new EmptyApiCallback(this));
	}

	/** A message is new to the list unless one with its id (above -1) is already in it. */
	static boolean isNewMessage(List<ChatMessage> list, ChatMessage message) {
		if (message.getId() < 0) {
			return true;
		}
		for (ChatMessage shown : list) {
			if (shown.getId() == message.getId()) {
				return false;
			}
		}
		return true;
	}

	/** Sends the stored messages that never went out (status SEND). */
	final void sendPendingMessages(List<ChatMessage> list) {
		if (list != null && !list.isEmpty()) {
			new Thread(new SendMessagesRunnable(this, list)).start();
		}
	}

	/** Sends the forwarded items (the given ones, or else those of the intent), once. */
	final void sendForwardMessages(List<MessageItem> list) {
		List<MessageItem> items = list != null ? list : forwardMessages;
		forwardMessages = null;
		getIntent().removeExtra("message_list");
		if (items == null) {
			return;
		}
		for (MessageItem item : items) {
			String type = item.getType();
			String body = item.getBody();
			if ("message_type_text".equals(type)) {
				messages.add(messageFactory.sendText(body, messageCallback));
			} else if ("message_type_img".equals(type)) {
				messages.add(messageFactory.sendImage(body, messageCallback));
			} else if ("message_type_locate".equals(type)) {
				// "longitude,latitude,address"; the address may hold commas itself.
				String[] parts = body.split(",", 3);
				if (parts.length == 3) {
					messages.add(messageFactory.sendLocation(Double.parseDouble(parts[0]),
							Double.parseDouble(parts[1]), parts[2], messageCallback));
				}
			}
		}
		handler.sendEmptyMessage(0);
	}

	/** A message for this chat delivered by the message layer. */
	final void appendMessage(ChatMessage message) {
		if (isNewMessage(messages, message)) {
			messages.add(message);
		}
		handler.sendEmptyMessage(1);
	}

	/** The adapter changed a message's state: redraws the list. */
	public final void refreshList() {
		handler.sendEmptyMessage(1);
	}

	/** The adapter changed the given message (e.g. a resend): redraws it, scrolled to the end. */
	public final void postMessageUpdate(ChatMessage message) {
		handler.sendEmptyMessage(0);
	}

	/** Audio moved to the earpiece: the screen darkens while the phone is at the ear. */
	public final void notifyLoadFinished() {
		handler.sendEmptyMessage(5);
	}

	/** Audio moved back to the speaker: normal brightness and a short notice. */
	public final void notifyLoadError() {
		handler.sendEmptyMessage(6);
	}

	/** A value from 0 to 1 sets the screen brightness; -1 gives it back to the system. */
	final void setBrightness(float brightness) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = brightness;
		getWindow().setAttributes(params);
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/** The send was refused as paid chat (-1: no free messages left, -2: balance too low). */
	final void showUpgradeDialog(int status) {
		if (isFinishing()) {
			return;
		}
		alertDialog = new AlertDialogBuilder(this)
				.setMessage(getString(status == -2 ? R.string.chat_fee_insufficient : R.string.chat_fee_needed))
				.setButtons(new CharSequence[] { getString(R.string.chat_fee_pay), getString(R.string.cancel) },
						new PayDialogListener(this))
				.create();
		alertDialog.show();
	}
}
