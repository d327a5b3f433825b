/*
 * Fragment version of the picture request flow. startGetPic validates options, keeps options[0] as
 * requestCode and launches Picture with request code 2222. onActivityResult converts the returned
 * data_out Uri into a File for onPictureResult. requestCode is written to the saved state and read
 * back in onCreate, so the result is reported under the caller's code even after recreation.
 */
package com.pellezo.mobile.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseFragment;
import com.pellezo.mobile.util.IntentUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ToastUtil;

import java.io.File;

/**
 * <p>封装初始化调用后,数据返回的统一处理;<br>
 * 结合{@link PictureResultCallback#onPictureResult(int, Object)  onPictureResult()}方法封装一种较为简单的图片获取和处理逻辑;</p>
 */
public abstract class PictureFragment extends BaseFragment implements PictureResultCallback {

	/**
	 * Holds options[0] between startGetPic and the result; it is 0 until a request is made or
	 * state is restored.
	 */
	private int requestCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			requestCode = savedInstanceState.getInt("save_mRequestCode");
		}
	}

	/**
	 *
	 * @param out 图片输出的File或Uri, 可为null
	 * @param options <pre>
	 *            options[0] -- requestCode;
	 *            options[1] -- 图片来源, 1000 为拍照;
	 *            options[2+] -- 其余配置, 随options一并传给Picture
	 *            </pre>
	 */
	public final void startGetPic(Object out, int...options) {
		Logger.debug("Picture", "PictureActivity startGetPic....");
		// Both options[0] and options[1] are read, so a shorter array ends the call with a log
		// only.
		if (options.length < 2) {
			Logger.debug("startGetPic  options's length error");
			return;
		}
		// Source 1000 is the camera; without a handler for ACTION_IMAGE_CAPTURE, the user gets a
		// toast and no activity starts.
		if (options[1] == 1000) {
			if (!IntentUtil.isIntentAvailable(getActivity(), MediaStore.ACTION_IMAGE_CAPTURE)) {
				ToastUtil.showMessageRes(getActivity(), R.string.no_camera, 1);
				return;
			}
		}

		requestCode = options[0];
		Uri uri = null;
		// The intent is built from the host activity, but startActivityForResult is called on the
		// fragment, so the result comes back to this fragment's onActivityResult.
		Intent intent = new Intent(getActivity(), Picture.class);
		if (out != null) {
			if (out instanceof File) {
				uri = Uri.fromFile((File) out);
				intent.putExtra("data_out_type", "data_out_file");

			} else if (out instanceof Uri) {
				uri = (Uri) out;
				intent.putExtra("data_out_type", "data_out_uri");
			}
			intent.putExtra("data_out", uri);
		}
		// The whole options array, including any values after index 1, is forwarded unchanged to
		// Picture.
		intent.putExtra("data_options", options);
		startActivityForResult(intent, 2222);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("save_mRequestCode", requestCode);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		File out = null;
		switch (requestCode) {
			case 2222: {
				if (resultCode == Activity.RESULT_OK) {
					if (data == null) {
						onPictureResult(this.requestCode, null);
						return;
					}

					String outType = data.getStringExtra("data_out_type");
					if (outType != null && outType.endsWith("data_out_file")) {
						Uri outUri = (Uri) data.getParcelableExtra("data_out");
						out = new File(outUri.getPath());
					} else {
						Uri outUri = (Uri) data.getParcelableExtra("data_out");
						// Example: with no data_out extra, out stays null; with a Uri whose path
						// is /x/a.jpg, out becomes File /x/a.jpg.
						out = outUri == null ? null : new File(outUri.getPath());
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
