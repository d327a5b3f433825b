/*
 * Lets the signed-in user pick an avatar by camera or gallery and then send it. Picture results
 * arrive in onPictureResult: gallery files are shown at once, while camera shots go to
 * ImagePreview. They come back through onActivityResult, which passes the edited file to
 * startGetPic again as a gallery request. The finish button then uploads the chosen file, uploads
 * a Renren avatar URL, or stores the path locally and starts a sync. hasSent blocks repeat sends
 * until clearSent resets it.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.account.RennLoginActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.picture.ImagePreview;
import com.pellezo.mobile.picture.PictureActivity;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 头像设置界面
 * 
 */
public class PhotoSettingActivity extends PictureActivity implements
		View.OnClickListener
{
	private User user;

	/**
	 * Request codes handed to startGetPic and matched again in onPictureResult.
	 */
	private final int REQUEST_GALLERY = 10003;
	private final int REQUEST_CAPTURE = 10004;

	/**
	 * Requested output size in pixels, passed only on the camera path.
	 */
	public final int OUTPUT_WIDTH = 512;

	public final int OUTPUT_HEIGHT = 512;

	private ImageView photoView;
	private File photoFile;
	/**
	 * Set once a picture result arrives; at finish it chooses uploading the file over uploading
	 * the Renren URL.
	 */
	private boolean hasNewPhoto = false;
	boolean hasSent;

	/**
	 * Allows the finish button to send a request again.
	 */
	void clearSent()
	{
		hasSent = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout and listeners are set up before the base onCreate runs.
		setContentView(R.layout.photo_setting);

		photoView = (ImageView) findViewById(R.id.ivPhoto);
		findViewById(R.id.btnCapture).setOnClickListener(this);
		findViewById(R.id.btnFromGallery).setOnClickListener(this);
		findViewById(R.id.tvSkip).setOnClickListener(this);
		findViewById(R.id.btnFinish).setOnClickListener(this);

		user = UserDao.getSelfUser(getApplicationContext(),
				PreferenceUtil.getString("userID", ""));
		// finish only schedules closing, so the method continues and the next check guards against
		// the null user again.
		if (user == null)
		{
			finish();
		}

		if (user != null && PreferenceUtil.getInt("rrLogin", RennLoginActivity.REQUEST_NONE) == RennLoginActivity.REQUEST_AUTH)// 判断是否是人人登录
		{
			// The Renren avatar URL kept in preferences becomes both the shown image and the
			// user's avatar, so finish can send it without a new pick.
			ImageLoader.getInstance().displayImage(
					PreferenceUtil.getString("rrAavterTiny", ""), photoView);
			user.setAvatar(PreferenceUtil.getString("rrAavterTiny", ""));
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onPictureResult(int requestCode, Object result)
	{
		if (result != null)
		{
			switch (requestCode)
			{
			case REQUEST_GALLERY:
				Logger.debug("PHOTO_PICKED_WITH_DATA");

				try
				{
					photoFile = (File)result;
					ImageLoader.getInstance().displayImage( "file://" + photoFile.getAbsolutePath(),photoView);
					// The avatar now holds a local path, which finish turns back into a File for
					// upload.
					user.setAvatar(photoFile.getAbsolutePath());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				hasNewPhoto = true;
				break;
			case REQUEST_CAPTURE:
				// A camera shot is previewed first; ImagePreview answers with request code 1105.
				photoFile = (File) result;
				try
				{
					if (null == photoFile)
					{
						break;
					}
					Logger.debug("mFile=" + photoFile.getAbsolutePath());
					Intent intent = new Intent(
							this,
							ImagePreview.class);
					intent.putExtra("imageUri",
							photoFile.getAbsolutePath());
					startActivityForResult(
							intent,
							1105);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				hasNewPhoto = true;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btnFinish:
			if (!hasSent)
			{
				// Checks run in order: not already sent, avatar set, network up, remote upload
				// enabled. hasSent becomes true once the network check passes, whichever branch
				// then runs.
				if (!TextUtils.isEmpty(user.getAvatar()))
				{
					if (NetworkUtil.isNetworkAvailable(getApplicationContext()))
					{
						if (AppConfig.enableRemoteUpload)
						{
							
							if (hasNewPhoto)// 用户有选择图片
							{
								uploadHeadPicFile(new File(user.getAvatar()));
							}
							else if (PreferenceUtil.getInt("rrLogin",
									RennLoginActivity.REQUEST_BIND) == RennLoginActivity.REQUEST_AUTH)
							{
								uploadHeadPicUrl(user.getAvatar());
							}
						}
						else
						{
							// Local mode: mark the user for sync, save the avatar and sync flags,
							// start MessageService with the sync action and close.
							user.markSyncLocal();
							UserDao.updateAvatar(this, userId,
									user.getAvatar());
							UserDao.updateSync(this, userId,
									user.getSyncFlags());
							Intent intent = new Intent(
									this,
									MessageService.class);
							intent.setAction("mobile.sync.start");
							startService(intent);
							finish();
						}

						hasSent = true;
					}
					else
					{
						ToastUtil.showMessage(
								getApplicationContext(),
								getString(R.string.tip_network_error));
					}

				}
				else
				{
					ToastUtil.showMessage(
							getApplicationContext(),
							getString(R.string.selectphotofirst));
				}
			}
			else
			{
				ToastUtil.showMessageWithDuration(getApplicationContext(),
						getString(R.string.requesthassent),
						Toast.LENGTH_SHORT);
			}

			break;
		case R.id.btnCapture:
			// Capture needs mounted external storage for the photo file.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
			{
				photoFile = ImageFileUtil.createPhotoFile(this);
				if (photoFile != null)
				{
					startGetPic(photoFile, REQUEST_CAPTURE,
							1000,
							2, OUTPUT_WIDTH, OUTPUT_HEIGHT);
				}
			}
			else
			{
				ToastUtil.showMessageWithDuration(getApplicationContext(),
						getString(R.string.nosdcard),
						Toast.LENGTH_SHORT);
			}
			break;
		case R.id.btnFromGallery:

			photoFile = ImageFileUtil
					.createPhotoFile(getApplicationContext());
			if (photoFile != null)
			{
				// Gallery picks pass no output size, unlike capture.
				startGetPic(photoFile, REQUEST_GALLERY,
						1001,
						2);
			}

			break;
		case R.id.tvSkip:
			ToastUtil.showMessageWithDuration(getApplicationContext(),
					getString(R.string.succeedtocomplete),
					Toast.LENGTH_SHORT);
			finish();
			break;
		default:
			break;
		}
	}

	private void uploadHeadPicUrl(String url)
	{
		try
		{
			String userId = this.userId;

			PhotoSettingSaveCallback photoSettingSaveCallback = new PhotoSettingSaveCallback(this, this, false);

			RequestParams params = new RequestParams();

			// The URL upload sends the user id and avatar URL as form fields; the reply goes to
			// the save callback.
			params.put("userId", userId);

			params.put("headurl", url);

			ApiClient.postAsync("http://api.cardapp.example/fileupload/uploadHeadPic", params, photoSettingSaveCallback);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void uploadHeadPicFile(File file)
	{
		try
		{
			// File upload goes through ProfileApi with the apply callback; exceptions are printed
			// and dropped.
			ProfileApi.uploadHeadPic(this.userId,file
					, new PhotoSettingApplyCallback(this,
							this, false));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 1105:
			if (data == null)
			{
				Logger.debug("Common.PREVIEW_IMAGE data null");
				break;
			}

			// The preview returns the edited file path in the "filepath" extra. A missing intent
			// or path breaks out of the switch without reaching super.
			String filePath = data.getStringExtra("filepath");

			if (filePath == null)
			{
				Logger.debug("Common.PREVIEW_IMAGE filePath null");
				break;
			}

			photoFile = new File(filePath);
			// Reusing REQUEST_GALLERY makes the edited camera shot arrive in onPictureResult like
			// a gallery pick.
			startGetPic(Uri.fromFile(photoFile), new int[]{REQUEST_GALLERY, 1002});
			// falls through to the default handling
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Going back shows the same completion message as skipping.
		ToastUtil.showMessageWithDuration(getApplicationContext(),
				getString(R.string.succeedtocomplete),
				Toast.LENGTH_SHORT);
	
		super.onBackPressed();
	}
}
