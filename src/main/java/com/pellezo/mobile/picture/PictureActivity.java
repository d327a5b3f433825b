/*
 * Starts the Picture activity to take or pick an image and passes the outcome to the subclass's
 * onPictureResult. startGetPicWithRotate checks the options and stores the caller's code
 * options[0] in requestCode. It then packs the output target, rotate flag and options into an
 * intent and launches it under the fixed request code 2222. onActivityResult turns the returned
 * output Uri into a File. requestCode is saved in onSaveInstanceState and read back in onCreate,
 * so the caller's code survives the activity being recreated while Picture is open.
 */
package com.pellezo.mobile.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.util.IntentUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ToastUtil;

import java.io.File;

/**
 * <p>封装初始化调用后,数据返回的统一处理;<br>
 * 结合{@link PictureResultCallback#onPictureResult(int, Object)  onPictureResult()}方法封装一种较为简单的图片获取和处理逻辑;</p>
 */
public abstract class PictureActivity extends BaseActivity implements PictureResultCallback {

	/**
	 * The caller's own request code (options[0]); the framework only ever sees 2222.
	 */
	private int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			requestCode = savedInstanceState.getInt("save_mRequestCode");
		}
	}

	/**
	 * @param out 图片输出的File或Uri, 可为null
	 * @param autoRotate 是否自动旋转
	 * @param options 同{@link PictureFragment#startGetPic(Object, int...)}
	 */
	public final void startGetPicWithRotate(Object out, boolean autoRotate, int...options) {
		Logger.debug("Picture", "PictureActivity startGetPic....");
		// Both options[0] and options[1] are read below, so an array with fewer than two values
		// ends the call with only a log line.
		if (options.length < 2) {
			Logger.debug("startGetPic  options's length error");
			return;
		}
		// Source 1000 means camera; if no app handles ACTION_IMAGE_CAPTURE, a toast is shown and
		// nothing starts.
		if (options[1] == 1000) {
			if (!IntentUtil.isIntentAvailable(getApplicationContext(), MediaStore.ACTION_IMAGE_CAPTURE)) {
				ToastUtil.showMessageRes(getApplicationContext(), R.string.no_camera, 1);
				return;
			}
		}

		requestCode = options[0];
		Uri uri = null;
		Intent intent = new Intent(this, Picture.class);
		if (out != null) {
			if (out instanceof File) {
				uri = Uri.fromFile((File) out);
				intent.putExtra("data_out_type", "data_out_file");

			} else if (out instanceof Uri) {
				uri = (Uri) out;
				intent.putExtra("data_out_type", "data_out_uri");
			}
			// When out is neither a File nor a Uri, uri stays null and no data_out_type extra is
			// set.
			intent.putExtra("data_out", uri);
		}
		intent.putExtra("auto_rotate", autoRotate);

		intent.putExtra("data_options", options);
		startActivityForResult(intent, 2222);
	}

	/**
	 * @see #startGetPicWithRotate(Object, boolean, int...)
	 */
	public final void startGetPic(Object out, int...options) {
		startGetPicWithRotate(out, true, options);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("save_mRequestCode", requestCode);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		File out = null;
		// The parameter requestCode shadows the field. Inside case 2222 the callback always gets
		// this.requestCode, that is options[0]. Any other request code skips the callback and only
		// reaches super.
		switch (requestCode) {
			case 2222: {
				if (resultCode == Activity.RESULT_OK) {
					if (data == null) {
						onPictureResult(this.requestCode, null);
						return;
					}

					String outType = data.getStringExtra("data_out_type");
					if (outType != null && outType.endsWith("data_out_file")) {
						Uri outUri = data.getParcelableExtra("data_out");
						out = new File(outUri.getPath());
					} else {
						// A missing data_out extra leaves out null, which the callback receives as
						// data.
						Uri outUri = (Uri) data.getParcelableExtra("data_out");
						if (null != outUri)
							out = new File(outUri.getPath());
					}
					onPictureResult(this.requestCode, out);

				} else {
					onPictureResult(this.requestCode, null);
				}
			}
		}
		Logger.debug("Picture", "PictureActivity return onActivityResult resultCode=" + resultCode + out);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
