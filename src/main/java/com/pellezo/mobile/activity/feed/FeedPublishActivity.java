/*
 * Drives a post-composing screen where the user writes text, attaches either one image or one
 * uploaded video, and optionally adds a location before publishing. Text edits flow through the
 * TextWatcher methods into the word counter, the publish-button rule in updatePublishButton and a
 * per-user draft in PreferenceUtil, which onCreate reads back on the next launch. Picked images go
 * through onPictureResult or onActivityResult into setImageFile. Picked videos are checked in
 * onActivityResult and then uploaded by startVideoUpload, whose progress sets the uploading flag
 * that blocks publishing and back navigation. Publishing sends a form post from sendShareRequest
 * or publishVideo, and leaving without publishing goes through saveDraft, which closes the
 * activity.
 */
package com.pellezo.mobile.activity.feed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.ErrorCallback;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.db.VideoFeedDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.picture.ImagePreview;
import com.pellezo.mobile.picture.PictureActivity;
import com.pellezo.mobile.share.WeiboShare;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DebugReceiver;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.MentionTextUtils;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;
import com.pellezo.mobile.view.MyEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * Acts as its own listener for view clicks, dialog buttons, text changes, focus and the sync
 * checkbox, so one shared set of fields holds all composer state.
 */
public class FeedPublishActivity extends PictureActivity implements DialogInterface.OnClickListener, TextWatcher, View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Static so other screens can see that a feed was saved; saveVideoFeed sets it to true.
	 */
	public static boolean feedChanged;
	Button backButton;
	Button pushButton;

	private CheckBox syncSinaCheck;
	private ImageView contentImageView, videoImageView;
	private Button addImageButton;
	private Button deleteImageButton;
	private Button deleteVideoButton;
	View addPicView, videoTagView;
	private View operateView;
	Button addVideoButton;
	MyEditText contentEditText;
	RelativeLayout lbsRoot;
	/**
	 * 字数统计的 textView
	 */
	private TextView wordNumView;
	private TextView copyToView;
	TextView locateView;
	/**
	 * Latest text seen by onTextChanged; afterTextChanged and saveDraft read it instead of the
	 * editor, and it starts as an empty string, not null.
	 */
	private CharSequence lastText = "";
	boolean syncSina;
	/**
	 * Request codes that onPictureResult accepts; both lead to the same image handling.
	 */
	private final int typeImage = 0x1100;
	private final int typeVideo = 0x1101;
	/**
	 * 分享位置经度
	 */
	float longitude = 0;
	/**
	 * 分享位置纬度
	 */
	float latitude = 0;
	/**
	 * locating starts true, so a location cannot enable the publish button on its own until
	 * locating is cleared.
	 */
	boolean locationEnabled = false, locating = true, imageReady = false, locateFailed = false;
	String imagePath;
	boolean uploadFlag = false;
	TextView videoProgressView;
	/**
	 * uploading is true from startVideoUpload until clearVideo, and while set it disables
	 * publishing and makes back ask for confirmation.
	 */
	boolean videoReady = false, uploading = false;
	Uri videoUri;
	View locatingView;
	String videoPath;
	ImageView videoIconView;
	private String videoUriString;
	private long videoSize;
	boolean videoUploadStarted = false;
	ProgressBar progressBar;
	/**
	 * One uploader per screen; clearVideo cancels through this same instance.
	 */
	com.sylera.sdk.VideoUploader videoUploader = new com.sylera.sdk.VideoUploader();

	private int videoDuration;
	String videoId;
	/**
	 * Set to 0 here and not read by the code shown.
	 */
	int mode = 0;
	/** Posts the Weibo auth results back to the UI thread. */
	final Handler handler = new Handler();
	int locateAttempts;
	/**
	 * Set to false here and not read by the code shown.
	 */
	boolean exiting, initialTextApplied, keyboardShown;
	/**
	 * 是否已经清空视频
	 */
	boolean videoCleared = false;

	/** 上次读取信息的视频路径 */
	private String videoMd5;

	/**
	 * 保存已上传的视频动态到本地
	 */
	void saveVideoFeed() {
		// Builds the local record of an uploaded video post, with type fixed at 1 and the current
		// time in milliseconds.
		VideoEntity entity = new VideoEntity();
		entity.setVideoId(videoId);
		entity.setUserId(userId);
		entity.setType(1);
		entity.setTime(System.currentTimeMillis());
		// Stores the trimmed text after MentionTextUtils.stripMentionMarkup, not the raw editor
		// text.
		entity.setContent(MentionTextUtils.stripMentionMarkup(contentEditText.getText().toString().trim()));
		entity.setUri(videoUri.toString());
		String address = locateView.getText().toString().trim();
		// The address counts only if location is on, the text is non-empty and it is not the
		// placeholder string, the same rule used in publishVideo and publishFeed.
		if (!locationEnabled || TextUtils.isEmpty(address)
				|| address.equals(getString(R.string.feed_pub_insert_address))) {
			address = "";
		}
		if (!TextUtils.isEmpty(address)) {
			// Coordinates go into the geo JSON as strings, for example "116.4" rather than a
			// number.
			JSONObject geo = new JSONObject();
			try {
				geo.put("address", address);
				geo.put("longitude", "" + longitude);
				geo.put("latitude", "" + latitude);
			} catch (Exception e) {
				e.printStackTrace();
			}
			entity.setGeo(new FeedEntity.FeedGeo(geo.toString()));
		}
		// After the insert, the static flag and the "update_video" bus event let other screens
		// know there is a new local video post.
		VideoFeedDao.insert(this, entity);
		feedChanged = true;
		de.greenrobot.event.EventBus.getDefault().post("update_video");
	}

	File getImageFile(Context context) {
		return ImageFileUtil.createImageFile(context);
	}

	/**
	 * 发布已上传的视频
	 */
	void publishVideo(String vid) {
		// Same address rule as saveVideoFeed; coordinates and address are sent only when it
		// passes.
		String address = locateView.getText().toString().trim();
		if (!locationEnabled || TextUtils.isEmpty(address)
				|| address.equals(getString(R.string.feed_pub_insert_address))) {
			address = "";
		}
		String content = contentEditText.getText().toString().trim();
		String uid = getCurrentUserId();
		float lon = longitude;
		float lat = latitude;
		// The form sends the raw trimmed text, including any mention markup, together with the
		// video id from the upload.
		PublishApiCallback callback = new PublishApiCallback(this, this, true);
		RequestParams params = new RequestParams();
		params.put("userId", uid);
		params.put("opinion", content);
		if (!TextUtils.isEmpty(address)) {
			params.put("lon", "" + lon);
			params.put("lat", "" + lat);
			params.put("address", address);
		}
		params.put("vid", vid);
		params.put("appkey", "");
		params.put("secret", "");
		ApiClient.post("http://api.publisher.example/fileupload/videoupload", params, callback);
	}

	/**
	 * 发布文字、图片或位置动态
	 */
	void publishFeed() {
		// Type 3 when the attachment area is showing, otherwise 1; this value also picks the
		// endpoint in sendShareRequest.
		int type;
		if (addPicView.getVisibility() == View.VISIBLE) {
			type = 3;
		} else {
			type = 1;
		}
		String address = locateView.getText().toString().trim();
		// hasPos is 1 only when location is on and the label holds a real address, not the
		// placeholder.
		int hasPos;
		if (locationEnabled && !TextUtils.isEmpty(address)
				&& !address.equals(getString(R.string.feed_pub_insert_address))) {
			hasPos = 1;
		} else {
			hasPos = 0;
		}
		String content = contentEditText.getText().toString().trim();
		// Content that MentionTextUtils.hasNonLatinChars flags is not sent; a toast is shown and
		// the publish button is made clickable again so the user can edit and retry.
		if (MentionTextUtils.hasNonLatinChars(content)) {
			ToastUtil.showMessageWithDuration(this, getString(R.string.no_face), Toast.LENGTH_SHORT);
			pushButton.setClickable(true);
		} else {
			// Empty text gets a default caption: the address caption when a position is attached,
			// which wins over the image caption when both apply.
			if (TextUtils.isEmpty(content)) {
				if (hasPos == 1) {
					content = getString(R.string.feed_pub_default_address);
				} else if (type == 3) {
					content = getString(R.string.feed_pub_default_image);
				}
			}
			// With sync on, sending waits for WeiboShare.checkAuthorized and ShareCallback, which
			// receives the already-resolved content, type and address.
			if (syncSina) {
				WeiboShare.checkAuthorized(new ShareCallback(this, content, type, hasPos, address));
			} else {
				sendShareRequest(content, type, imagePath, hasPos, address, false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_push_news);

		backButton = (Button) findViewById(R.id.feed_push_new_back_btn);
		pushButton = (Button) findViewById(R.id.feed_push_new_push_btn);
		// Disabled until updatePublishButton or a restored draft enables it.
		pushButton.setEnabled(false);
		addPicView = findViewById(R.id.addPic);
		operateView = findViewById(R.id.feed_operate);

		contentImageView = (ImageView) findViewById(R.id.feed_push_new_content_image);
		videoImageView = (ImageView) findViewById(R.id.feed_push_new_video_image);
		addImageButton = (Button) findViewById(R.id.feed_push_new_add_image_btn);
		addVideoButton = (Button) findViewById(R.id.feed_push_new_add_video_btn);
		// 仅调试模式显示添加视频按钮
		addVideoButton.setVisibility(DebugReceiver.isDebug ? View.VISIBLE : View.GONE);
		contentEditText = (MyEditText) findViewById(R.id.feed_push_new_content_edittext);
		locateView = (TextView) findViewById(R.id.feed_pub_locate);
		copyToView = (TextView) findViewById(R.id.feed_push_new_copyto);
		locateView.setText(R.string.feed_pub_insert_address);
		lbsRoot = (RelativeLayout) findViewById(R.id.lbs_root);
		videoProgressView = (TextView) findViewById(R.id.video_progress);
		videoIconView = (ImageView) findViewById(R.id.video_icon);
		locatingView = findViewById(R.id.feed_publish_locating);
		videoTagView = findViewById(R.id.video_tag);
		deleteImageButton = (Button) findViewById(R.id.feed_push_new_content_image_del);
		deleteVideoButton = (Button) findViewById(R.id.feed_push_new_content_video_del);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		contentEditText.addTextChangedListener(this);
		wordNumView = (TextView) findViewById(R.id.feed_pub_word_num);
		// Shows the starting count, since the watcher only runs on later edits.
		CommonUtil.setWordCountText(this, wordNumView, contentEditText.getText().length());

		syncSinaCheck = (CheckBox) findViewById(R.id.feed_push_new_sync_sns_check);

		backButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
		contentImageView.setOnClickListener(this);
		videoImageView.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
		addVideoButton.setOnClickListener(this);
		deleteImageButton.setOnClickListener(this);
		deleteVideoButton.setOnClickListener(this);
		locateView.setOnClickListener(this);
		wordNumView.setOnClickListener(this);
		copyToView.setOnClickListener(this);
		syncSinaCheck.setOnCheckedChangeListener(this);
		contentEditText.setCopyListener(new CopyTextCallback(this));

		// Drafts are stored per userId under the keys that saveDraft and afterTextChanged write.
		String lastFeed = PreferenceUtil.getString(userId, "last_uncompleted_feed", "");
		// 草稿含有标记时,等布局绘制前再恢复
		if(lastFeed.contains("$\u00a9") && lastFeed.contains("\u00a9$")){
			// Text with both the opening and closing marker strings is handed to
			// PublishPreDrawListener; other text is set at once with the cursor at the end.
			contentEditText.getViewTreeObserver().addOnPreDrawListener( new PublishPreDrawListener(this, lastFeed)) ;
		}else{
			contentEditText.setText(lastFeed);
			contentEditText.setSelection(lastFeed.length());
		}
		videoId = PreferenceUtil.getString(userId, "last_uncompleted_feed_vedio_id", "");
		videoUriString = PreferenceUtil.getString(userId, "last_uncompleted_feed_vedio_uri_string", "");
		// A video draft is restored only when both the id and the URI were saved.
		if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(videoUriString)) {
			videoUri = Uri.parse(videoUriString);
			Bitmap bitmap = loadVideoThumbnail(getContentResolver(), videoUri);
			// If no thumbnail can be read for the saved URI, the video id is dropped and nothing
			// is restored.
			if (bitmap == null) {
				videoId = "";
			} else {
				videoPath = queryVideoInfo(videoUri)[0];
				videoImageView.setImageBitmap(bitmap);
				contentImageView.setVisibility(View.GONE);
				videoImageView.setVisibility(View.VISIBLE);
				deleteImageButton.setVisibility(View.GONE);
				deleteVideoButton.setVisibility(View.VISIBLE);
				addPicView.setVisibility(View.VISIBLE);
				videoTagView.setVisibility(View.VISIBLE);
				addImageButton.setEnabled(false);
				addVideoButton.setBackgroundResource(R.drawable.add_video_unable);
				addImageButton.setBackgroundResource(R.drawable.add_pic_unable);
				// A restored video counts as already uploaded: it is ready, not uploading, and the
				// upload-done icon is shown with no progress bar.
				videoReady = true;
				uploading = false;
				videoIconView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				addVideoButton.setEnabled(true);
				pushButton.setEnabled(true);
				addVideoButton.setBackgroundResource(R.drawable.add_video);
			}
		}
		// Runs after the video restore, so if both drafts load, the image view settings here
		// replace the video ones.
		String draftImagePath = PreferenceUtil.getString(userId, "last_uncompleted_feed_image", "");
		if (!TextUtils.isEmpty(draftImagePath)) {
			imagePath = draftImagePath;
			File file = new File(imagePath);
			int width = DisplayHelper.getInstance(getApplicationContext()).dpToPx(100);
			// The preview is scaled to 100 dp on each side, for example 300 px on a screen with
			// density 3.
			Bitmap bitmap = ImageFileUtil.loadScaledBitmap(file, width, width, false);
			if (bitmap != null) {
				contentImageView.setImageBitmap(bitmap);
				contentImageView.setVisibility(View.VISIBLE);
				videoImageView.setVisibility(View.GONE);
				videoProgressView.setVisibility(View.GONE);
				deleteImageButton.setVisibility(View.VISIBLE);
				addPicView.setVisibility(View.VISIBLE);
				videoTagView.setVisibility(View.GONE);
				addVideoButton.setEnabled(false);
				addImageButton.setEnabled(true);
				addVideoButton.setBackgroundResource(R.drawable.add_video_unable);
				addImageButton.setBackgroundResource(R.drawable.add_pic_normal);
				updatePublishButton();
			}
		}
		// With a video attached, sync is forced off and locked; otherwise the saved choice is
		// used, checked by default.
		if (videoReady) {
			syncSinaCheck.setChecked(false);
			syncSinaCheck.setClickable(false);
		} else {
			boolean noSinaShare = PreferenceUtil.getBoolean(userId, "last_uncompleted_feed_share_sina", true);
			syncSinaCheck.setChecked(noSinaShare);
		}

		// Registered here and unregistered in onDestroy, so onEventMainThread only gets events
		// while the activity exists.
		de.greenrobot.event.EventBus.getDefault().register( this);

		// Locating starts unless the user turned it off before; the locate toggle in onClick saves
		// this preference.
		boolean needLocation = PreferenceUtil.getBoolean(getCurrentUserId(), "needLocation", true);
		if (needLocation) {
			startLocating();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 自动弹键盘
		contentEditText.postDelayed(new ShowKeyboardTask(this), 400);
		View rootView = findViewById(android.R.id.content);
		// A new layout listener is added on every resume.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, rootView));
	}

	/**
	 * 隐藏界面的软键盘
	 */
	@Override
	protected void onPause() {
		super.onPause();
		CommonUtil.hideSoftKeyboard(this);
	}

	/**
	 * 校验内容,更新生效
	 */
	final void updatePublishButton() {

		// An upload in progress always disables publishing, whatever the text holds.
		if (uploading) {
			pushButton.setEnabled(false);
		} else {

			int textLength = contentEditText.getText().toString().trim().length();
			// When the text contains the opening marker, the value from
			// MentionTextUtils.visibleLength for the full text is subtracted from the trimmed
			// length.
			if (contentEditText.getText().toString().contains("$\u00a9")) {
				textLength -= MentionTextUtils.visibleLength(contentEditText.getText().toString());
			}

			// Enabled only if the length is at most 500 and there is a finished location, an
			// attachment or some text; for example, empty text with a located position enables it,
			// while 501 characters disables it even with an image.
			if (textLength <= 500 && (locationEnabled && !locating || addPicView.getVisibility() == View.VISIBLE || textLength > 0)) {
				this.pushButton.setEnabled(true);
			} else {
				this.pushButton.setEnabled(false);
			}
		}
	}

	void sendShareRequest(String opinion, int type, String image, int hasPos, String address, boolean syncWeibo) {
		String uid = getCurrentUserId();
		String typeString = String.valueOf(type);
		float lon = longitude;
		float lat = latitude;
		// The callback gets the final text and image path, so it can act on what was actually
		// sent.
		FeedPublishResultCallback callback = new FeedPublishResultCallback(this, this, true, syncWeibo, opinion, image);
		String url = "http://api.publisher.example/ugc/share/add";
		RequestParams params = new RequestParams();
		params.put("userId", uid);
		params.put("opinion", opinion);
		params.put("type", typeString);
		params.put("hasPos", String.valueOf(hasPos));
		// Coordinates and address are added only when hasPos is 1.
		if (hasPos == 1 && !TextUtils.isEmpty(String.valueOf(address))) {
			params.put("lon", String.valueOf(lon));
			params.put("lat", String.valueOf(lat));
			params.put("address", String.valueOf(address));
		}
		// 带图片时改用图片上传接口
		if (Integer.valueOf(typeString).intValue() == 3 && !TextUtils.isEmpty(image)) {
			url = "http://api.publisher.example/fileupload/shareImg";
			try {
				params.put("imgPath", new File(image));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		ApiClient.post(url, params, callback);
	}

	final void startLocating() {
		// Hides the location row and disables its label while the request runs; FeedLocateCallback
		// receives the result, and no error callback is passed.
		locating = true;
		locatingView.setVisibility(View.VISIBLE);
		lbsRoot.setVisibility(View.INVISIBLE);
		locateView.setEnabled(false);

		sendRequest(new FeedLocateCallback(this), (ErrorCallback) null);
	}

	final void pickVideo() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("video/*");
		// The result comes back to onActivityResult under request code 1015.
		startActivityForResult(intent, 1015);
	}

	@Override
	public void onClick(View v) {

		// 所有基于dialog的对象都在这
		AlertDialogBuilder builder = null;
		switch (v.getId()) {
			case R.id.feed_push_new_back_btn:
				onBackPressed();
				break;

			case R.id.feed_push_new_push_btn:
				// isDoubleTap filters rapid repeat taps; publishing goes through
				// ProfileCompletionHelper first, and FeedPublishActionListener continues from
				// there.
				if (!CommonUtil.isDoubleTap()){

					new ProfileCompletionHelper(this, userId, true, new FeedPublishActionListener(this)).checkCompletion(false,true);
				}
				break;

			case R.id.feed_push_new_copyto:
				if (!CommonUtil.isDoubleTap()) {
					CommonUtil.hideSoftKeyboard(this);
					// Request code 1 matches the branch in onActivityResult that inserts the
					// chosen people as mentions.
					CopyToMyFollowActivity.launch(this, 1);
				}
				break;

			case R.id.feed_push_new_add_video_btn:

				// On a mobile network, a dialog asks first and FeedPublishDialogListener handles
				// the confirm; the return skips pickVideo here.
				boolean needUploadConfirm = NetworkUtil.isMobileNetwork(getApplicationContext());
				if (needUploadConfirm) {
					new AlertDialogBuilder(this).setMessage(R.string.tip_using_2G).setCancelable(true)
							.setPositiveButton(R.string.btn_upload, new FeedPublishDialogListener(this))
							.setNegativeButton(R.string.cancel, null).show();
					return;
				}

				pickVideo();
				break;

			case R.id.feed_push_new_add_image_btn:
				CommonUtil.hideSoftKeyboard(this);
				// Item order matters to FeedAttachMenuListener: 0 is camera, 1 is gallery, 2 is
				// cancel.
				new AlertDialogBuilder(this).setItems(
						new String[] { getString(R.string.feed_pub_image_source_camera), getString(R.string.feed_pub_image_source_gallery),
								getString(R.string.cancel) }, new FeedAttachMenuListener(this)).setTitle(
								getString(R.string.feed_pub_image_source)).show();
				break;

			case R.id.feed_push_new_video_image:

				builder = new AlertDialogBuilder(this);
				//选择播放视频或停止视频
				String[] operates = new String[] { getString(R.string.preview), getString(R.string.stop_upload), getString(R.string.cancel) };

				builder.setTitle(getString(R.string.operate));
				builder.setItems(operates, new VideoOptionsClickListener(this)).create().show();
				break;
			case R.id.feed_push_new_content_image_del:
				// Clearing the path also stops saveDraft from saving the image.
				imagePath = null;
				addPicView.setVisibility(View.GONE);
				videoTagView.setVisibility(View.GONE);
				addVideoButton.setEnabled(true);
				addImageButton.setEnabled(true);
				pushButton.setEnabled(true);
				addVideoButton.setBackgroundResource(R.drawable.add_video);
				addImageButton.setBackgroundResource(R.drawable.add_pic_normal);
				// The call right after the unconditional enable works out the publish state again,
				// so it decides the final result.
				updatePublishButton();
				break;
			case R.id.feed_push_new_content_video_del:
				clearVideo(true);
				break;
			case R.id.feed_pub_locate:
				// Turning location off persists needLocation=false and puts the placeholder back,
				// so the address rules no longer see a position.
				if (locationEnabled) {
					locationEnabled = false;
					locating = false;
					PreferenceUtil.putBoolean(getCurrentUserId(), "needLocation", false);
					PreferenceUtil.apply();
					locateView.setText(R.string.feed_pub_insert_address);
				} else {
					startLocating();
					PreferenceUtil.putBoolean(getCurrentUserId(), "needLocation", true);
					PreferenceUtil.apply();
				}
				updatePublishButton();

				break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts from lastText, which onTextChanged has already set to the new text by this point.
		int textLength = 0;
		if (lastText != null) {
			textLength += lastText.length();
		}
		// The same marker adjustment as in updatePublishButton, so the counter and the 500 limit
		// agree.
		if (lastText.toString().contains("$\u00a9")) {
			textLength -= MentionTextUtils.visibleLength(lastText.toString());
		}
		CommonUtil.setWordCountText(this, wordNumView, textLength);

		updatePublishButton();

		// 缓存草稿
		PreferenceUtil.putString(userId, "last_uncompleted_feed", lastText.toString());
		PreferenceUtil.apply();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the editor's live CharSequence, not a copy, so it always shows the current text.
		lastText = s;
	}

	private void setImageFile(File file) {
		imagePath = file.getAbsolutePath();

		int scaledSize = DisplayHelper.getInstance(getApplicationContext()).dpToPx(100);
		// The preview is decoded before rotation, and the rotated copy is what gets displayed.
		Bitmap scaledBitmap = ImageFileUtil.loadScaledBitmap(file, scaledSize, scaledSize, false);
		// 拿取图片，选择是否需要旋转
		int degree = ImageFileUtil.readDegree(imagePath);
		Logger.debug("degree", "-->" + degree);

		Bitmap smallBitmap = ImageFileUtil.rotateBitmap(scaledBitmap, degree);
		// Only rotated images are written again: the file is decoded with the 720 * 720 argument,
		// rotated, saved as quality-100 JPEG to a fixed cache name, and imagePath is moved to it.
		if(degree != 0){
			try{
			Bitmap bitmap = ImageFileUtil.decodeBitmapFile(imagePath, 720 * 720);
			bitmap = ImageFileUtil.rotateBitmap(bitmap, degree);

			String temp = ImageFileUtil.getCacheDirectory() + "tempimage.jpg";
			FileOutputStream fos = new FileOutputStream(temp);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			// Reached only after the file is closed; if memory or IO fails, imagePath keeps the
			// original file.
			imagePath = temp;
			}catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		contentImageView.setImageBitmap(smallBitmap);
		contentImageView.setVisibility(View.VISIBLE);
		videoImageView.setVisibility(View.GONE);
		videoProgressView.setVisibility(View.GONE);
		deleteImageButton.setVisibility(View.VISIBLE);
		addPicView.setVisibility(View.VISIBLE);
		videoTagView.setVisibility(View.GONE);
		// An image and a video cannot be attached together, so adding an image locks the video
		// button.
		addVideoButton.setEnabled(false);
		addImageButton.setEnabled(true);
		addVideoButton.setBackgroundResource(R.drawable.add_video_unable);
		addImageButton.setBackgroundResource(R.drawable.add_pic_normal);
		updatePublishButton();
	}

	/**
	 * 保存文字到草稿
	 */
	final void saveDraft() {
		// Every key is written on each save, with empty strings replacing old values, so a cleared
		// attachment is not restored next time.
		PreferenceUtil.putString(userId, "last_uncompleted_feed", lastText.toString());
		if (imagePath != null) {
			PreferenceUtil.putString(userId, "last_uncompleted_feed_image", imagePath);
		} else {
			PreferenceUtil.putString(userId, "last_uncompleted_feed_image", "");
		}
		if (!TextUtils.isEmpty(videoId)) {
			PreferenceUtil.putString(userId, "last_uncompleted_feed_vedio_id", videoId);
		} else {
			PreferenceUtil.putString(userId, "last_uncompleted_feed_vedio_id", "");
		}
		// The URI is saved when either the saved URI string or the picked path is set, and an
		// empty string is stored if videoUri itself is null.
		if (!TextUtils.isEmpty(videoUriString) || !TextUtils.isEmpty(videoPath)) {
			PreferenceUtil.putString(userId, "last_uncompleted_feed_vedio_uri_string", videoUri == null ? "" : videoUri.toString());
		} else {
			PreferenceUtil.putString(userId, "last_uncompleted_feed_vedio_uri_string", "");
		}
		PreferenceUtil.apply();

		// Saving the draft also closes the screen, which is why onBackPressed calls it.
		CommonUtil.closeActivity(this);
	}

	/**
	 * 清除视频，同时停止上传
	 */
	void clearVideo(boolean stopUpload) {
		// Marks the clear, so code that runs later can tell the video was removed;
		// startVideoUpload resets this.
		videoCleared = true;
		addPicView.setVisibility(View.GONE);
		videoImageView.setVisibility(View.GONE);
		videoProgressView.setVisibility(View.GONE);
		videoTagView.setVisibility(View.GONE);
		deleteVideoButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		addVideoButton.setEnabled(true);
		addImageButton.setEnabled(true);
		syncSinaCheck.setClickable(true);
		addVideoButton.setBackgroundResource(R.drawable.add_video);
		addImageButton.setBackgroundResource(R.drawable.add_pic_normal);
		// The upload is cancelled only when asked and while one is running.
		if (stopUpload && uploading) {
			videoUploader.cancel();
		}
		// The visible icon marks a finished upload, as in a restored draft; a DeleteVideoLogTask
		// runs on a new thread only in that case and only with an id.
		if (videoIconView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(videoId)) {
			new Thread(new DeleteVideoLogTask(this)).start();
		}
		videoId = "";
		uploading = false;
		videoReady = false;
		updatePublishButton();
		// Removes the video draft keys at once instead of waiting for saveDraft.
		PreferenceUtil.putString(userId, "last_uncompleted_feed_vedio_id", "");
		PreferenceUtil.putString(userId, "last_uncompleted_feed_vedio_uri_string", "");
		PreferenceUtil.apply();
	}

	/**
	 * 拿取视频资源的截图
	 */
	private static Bitmap loadVideoThumbnail(ContentResolver resolver, Uri videoUri) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// setting default config
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Only the row id is read; it is used to look up the mini thumbnail.
		Cursor cursor = resolver.query(videoUri, new String[] { MediaStore.Video.VideoColumns._ID }, null, null, null);
		// Returns null when the query has no cursor or no rows, and closes any empty cursor.
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) {
				cursor.close();
			}
			return bitmap;
		}
		cursor.moveToFirst();

		String columnName = MediaStore.Video.VideoColumns._ID;
		int colID = cursor.getColumnIndex(columnName);
		String imageID = cursor.getString(colID);
		cursor.close();
		if (imageID != null) {// 拿取图片
			// Long.parseLong expects the id column to hold a number.
			bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(imageID), MediaStore.Video.Thumbnails.MINI_KIND, options);
		}
		return bitmap;
	}

	/**
	 * 根据uri查询视频资源的路径、时长和大小
	 */
	private String[] queryVideoInfo(Uri videoUri) {
		// Returns {path, duration in ms, size in bytes} as strings; the callers parse indexes 1
		// and 2 back into numbers.
		Cursor cursor = managedQuery(videoUri, new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE }, null, null, null);
		int column_nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_nameIndex);
		int column_timeIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
		long duration = cursor.getInt(column_timeIndex);
		int column_sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
		long size = cursor.getLong(column_sizeIndex);
		return new String[] { path, duration + "", size + "" };
	}

	/** 对话框按钮点击 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			// -1 and -2 are the positive and negative button ids of DialogInterface; positive
			// clears the text, negative does nothing.
			case -1:
				contentEditText.setText("");
				break;

			case -2:
				break;
		}
	}

	/** 同步到微博的Checkbox */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		syncSina = isChecked;
	}

	/**
	 * 选择或拍摄图片后的回调
	 */
	@Override
	public final void onPictureResult(int requestCode, Object object) {

		// A null result, such as a cancelled pick, changes nothing.
		if(object == null){
			return;
		}
		switch (requestCode) {
			case typeImage:
			case typeVideo:

				if(object instanceof File){
					File imageFile = (File) object;
					if(imageFile != null){
						Logger.debug("size", "size==" + imageFile.length());
						// The limit is 10 * 1024 * 1024 = 10,485,760 bytes; larger files only show
						// a toast.
						if(imageFile.length() > 10 * 1024 * 1024){
							 ToastUtil.showMessageWithDuration(this, getString(R.string.image_10m), Toast.LENGTH_SHORT);
							return;
						}
						setImageFile(imageFile);
					}
				} else if(object instanceof Uri){
					Uri imageUri = (Uri) object;
					// A URI result is resolved to a file path and opened in ImagePreview; the
					// edited file comes back in onActivityResult under 1105.
					Cursor cursor = managedQuery(imageUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					int column_nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_nameIndex);

					//若文件相应的路径文件存在
					if(!TextUtils.isEmpty(path)){
						Intent intent = new Intent(this, ImagePreview.class);
						intent.putExtra("imageUri", new File(path).getAbsolutePath());
						startActivityForResult(intent, 1105);
					}
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// During an upload, back asks for confirmation through ConfirmExitListener; otherwise the
		// draft is saved and the screen closes.
		if (uploading) {
			new AlertDialogBuilder(this)
					.setTitle(R.string.prompt)
					.setMessage(
							R.string.stop_upload_confirm).setPositiveButton(R.string.menu_exit, new ConfirmExitListener(this))
					.setNegativeButton(R.string.cancel, new NoOpClickListener(this)).create().show();
		} else {
			saveDraft();
		}
	}

	@Override
	protected void onDestroy() {
		de.greenrobot.event.EventBus.getDefault().unregister( this);
		super.onDestroy();
	}

	// 事件总线回调
	public void onEventMainThread(String type) {
			// Events arrive as plain strings; a failed sync turns the checkbox off.
			if("sina_fail".equals(type)){
				syncSinaCheck.setChecked(false);
			}else if("network_unable".equals(type)){
				if(uploading){
					// Each dialog is built on first use and reused, and it is only shown if not
					// already visible, so repeated events do not stack dialogs.
					if(netUnableDialog == null){
						netUnableDialog = new AlertDialogBuilder(this)
								.setTitle(R.string.prompt)
								.setMessage(R.string.video_upload_stop)
								.setPositiveButton(R.string.confirm, new DismissNoOpListener(this))
								.create();

					}
					if(!netUnableDialog.isShowing()){
						netUnableDialog.setCanceledOnTouchOutside(true);
						netUnableDialog.setCancelable(true);
						netUnableDialog.show();

						// The dismiss listener is set again each time the dialog is shown.
						netUnableDialog.setOnDismissListener(new DialogDismissListener(this));
					}
				}
			}else if("network_changed".equals(type)){
				if(uploading){
					if(netChangeDialog == null){
						netChangeDialog = new AlertDialogBuilder(this)
								.setTitle(R.string.prompt)
								.setMessage(R.string.video_upload_netchange)
								.setPositiveButton(R.string.btn_i_konw, new ResetUploadListener(this))
								.create();

					}
					if(!netChangeDialog.isShowing()){
						netChangeDialog.setCanceledOnTouchOutside(true);
						netChangeDialog.setCancelable(true);
						netChangeDialog.show();
					}
				}
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request and the result code must be 1105; a missing "filepath" extra does
		// nothing.
		if (requestCode == 1105 && resultCode == 1105) {

			String filePath = data.getStringExtra("filepath");

			if(filePath == null){
				Logger.debug("Common.PREVIEW_IMAGE filePath null");
				return;
			}

			File imageFile = new File(filePath);
			Logger.debug("size", "size==" + imageFile.length());
			if(imageFile.length() > 10 * 1024 * 1024){
				 ToastUtil.showMessageWithDuration(this, getString(R.string.image_10m), Toast.LENGTH_SHORT);
				return;
			}
			setImageFile(imageFile);
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				List<BaseUser> personalBriefList = data.getParcelableArrayListExtra("myfollows");
				// Each chosen person with a non-empty display name is inserted as a mention, then
				// the cursor moves to the end.
				for (BaseUser person : personalBriefList) {
					if (!TextUtils.isEmpty(person.getDisplayName())) {
						MentionTextUtils.insertMention(contentEditText, person.getDisplayName(), person.getTargetId());

					}
				}
				contentEditText.setSelection(contentEditText.getText().length());
			}

		} else if (requestCode == 1015) {// 添加视频
			if (data != null) {
				Uri uri = data.getData();
				// Only media-provider URIs are accepted, since queryVideoInfo and
				// loadVideoThumbnail read MediaStore columns. Other hosts, or none (a file path),
				// get the not-supported toast.
				if (uri.getHost() == null || !uri.getHost().startsWith("media")) {
					ToastUtil.showMessage(this, getString(R.string.netdriver_not_supported));
					return;
				}
				//判断视频是否符合要求
				//获取视频信息
				String[] info = queryVideoInfo(uri);
				final String path = info[0];
				boolean acceptable = false;
				if (TextUtils.isEmpty(path)) {
					ToastUtil.showMessageRes(getApplicationContext(), R.string.video_source_not_support, Toast.LENGTH_LONG);
				} else {
					if (path != null) {
						// videoMd5 holds the last path read; duration and size are read only when
						// the path changes, so picking the same video again reuses the earlier
						// values.
						if (!path.equals(videoMd5)) {
							videoDuration = Integer.parseInt(info[1]);
							videoSize = Long.parseLong(info[2]);
							Logger.debug("upload video", "time:" + info[1] + " length: " + videoSize);
						}
						videoMd5 = path;
						// Accepted only if the duration is in (0, 600000] ms and the size is in
						// (0, 200,000,000] bytes; for example, 9 minutes (540000) and 150000000
						// bytes pass, but 11 minutes fails.
						if (videoDuration > 0 && videoDuration <= 10 * 60 * 1000) {
							// 文件尺寸不能大于200M
							if (videoSize > 0 && videoSize <= 200 * 1000 * 1000) {
								acceptable = true;
							}
						}
					}
					if (acceptable) {
						if (!NetworkUtil.isNetworkConnected(this)) {
							ToastUtil.showMessageWithDuration(this, getString(R.string.upload_not_internet), Toast.LENGTH_LONG);
							return;
						}
						videoUri = uri;
						videoPath = path;
						syncSinaCheck.setChecked(false);
						syncSinaCheck.setClickable(false);
						Bitmap bitmap = loadVideoThumbnail(getContentResolver(), uri);
						videoImageView.setImageBitmap(bitmap);
						contentImageView.setVisibility(View.GONE);
						videoImageView.setVisibility(View.VISIBLE);
						videoProgressView.setVisibility(View.VISIBLE);
						videoProgressView.setText("0%");
						deleteImageButton.setVisibility(View.GONE);
						deleteVideoButton.setVisibility(View.VISIBLE);
						addPicView.setVisibility(View.VISIBLE);
						videoTagView.setVisibility(View.VISIBLE);
						videoIconView.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						addImageButton.setEnabled(false);
						addVideoButton.setEnabled(false);
						addVideoButton.setBackgroundResource(R.drawable.add_video_unable);
						addImageButton.setBackgroundResource(R.drawable.add_pic_unable);
						// The video is marked ready before the upload starts, so clearVideo or a
						// retry can work on it.
						videoReady = true;
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(0);
						videoProgressView.setText("");
						// When this check returns true the upload starts at once; otherwise a
						// dialog that cannot be cancelled lets RetryListener or
						// CancelDialogListener decide.
						if (com.weibo.a.a.f.a(this)) {
							startVideoUpload();
							updatePublishButton();
						} else {
							JwAlertDialog dialog = new AlertDialogBuilder(this)
									.setTitle(R.string.prompt)
									.setMessage(R.string.upload_not_wifi)
									.setPositiveButton(R.string.upload, new RetryListener(this))
									.setNegativeButton(R.string.cancel, new CancelDialogListener(this))
									.create();
							dialog.setCancelable(false);
							dialog.show();
						}
					} else {
						// The same toast covers both a rejected duration and a rejected size.
						ToastUtil.showMessageWithDuration(this, getString(R.string.video_is_too_long),Toast.LENGTH_LONG);
					}
				}
			}
		}
		// Every request code, including those handled above, is also passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 开始视频上传
	 */
	final void startVideoUpload() {
		// The id is cleared while the upload runs, and uploading=true means the next
		// updatePublishButton call disables publishing.
		videoId = null;
		uploading = true;
		videoCleared = false;
		videoProgressView.setText("0%");
		JSONObject param = new JSONObject();
		try {
			// The current time in milliseconds is sent as the "time" value.
			String token = "" + System.currentTimeMillis();
			param.put("time", token);
			param.put("sid", "YOUR_SID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 第一次上传视频提示。
		if ("0".equals(PreferenceUtil.getString(userId, "first_upload_video", "0"))) {
			AlertDialogBuilder build = new AlertDialogBuilder(this).setTitle(R.string.prompt).setMessage(R.string.start_upload_video);
			JwAlertDialog dialog = build.setPositiveButton(R.string.i_konw, new IgnoreClickListener(this)).create();
			dialog.show();
			PreferenceUtil.putString(userId, "first_upload_video", "1");
			PreferenceUtil.apply();
		}
		// VideoUploadCallback receives progress and the result for the video chosen in
		// onActivityResult.
		videoUploader.startUpload(getApplicationContext(), videoPath, param, new VideoUploadCallback(this));
	}

	/**
	 * Built lazily by onEventMainThread and kept for reuse across events.
	 */
	private JwAlertDialog netUnableDialog;
	private JwAlertDialog netChangeDialog;

	/**
	 * 激活或失去编辑框的焦点监听事件。
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Shows a short toast with a fixed text for each focus change.
		ToastUtil.showMessageWithDuration(this, hasFocus ? "弹出" : "消失", Toast.LENGTH_SHORT);
	}

}
