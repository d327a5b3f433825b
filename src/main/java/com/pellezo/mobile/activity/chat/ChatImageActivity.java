/*
 * Full-screen, zoomable viewer for a chat image. With type "receive" it loads the image from a URL
 * built from the path and shows a progress dialog. With type "send" it decodes the local file
 * directly. GIF playback runs on a GifPlayerThread, and the player starts when parseOk reports a
 * successful parse. onDestroy stops and releases the attacher, dialog, player, decoder and
 * handler.
 */
package com.pellezo.mobile.activity.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ant.liao.GifAction;
import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ChatImageActivity extends BaseActivity implements
		View.OnClickListener, GifAction {
	ImageView imageView;
	ProgressDialog progressDialog;
	PhotoViewAttacher photoAttacher;
	private Button cancelButton;
	private String[] options;
	private String type;
	private String path;
	com.ant.liao.b gifDecoder;
	Handler handler = new GifRedrawHandler(this);
	private GifPlayerThread gifPlayer = new GifPlayerThread(this);

	public static void start(Activity activity, String type, String filePath) {
		Intent intent = new Intent(activity, ChatImageActivity.class);
		intent.addFlags(67108864);
		intent.putExtra("type", type);
		intent.putExtra("path", filePath);
		activity.startActivity(intent);
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.chatimage);
		new Bundle();
		Bundle extras = getIntent().getExtras();
		this.type = extras.getString("type");
		this.path = extras.getString("path");
		this.imageView = (ImageView) findViewById(R.id.picImageView);
		this.cancelButton = (Button) findViewById(R.id.image_cancel);
		this.cancelButton.setOnClickListener(this);
		this.photoAttacher = new PhotoViewAttacher(this.imageView);
		this.options = new String[2];
		this.options[0] = getString(R.string.savetomobile);

		this.options[1] = getString(R.string.cancel);
		// The dialog cannot be closed by touching outside it, and the URL is derived from the
		// stored path by ImageFileUtil.
		if ("receive".equals(this.type)) {
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setMessage(getString(R.string.loaddataing));
			this.progressDialog.setIndeterminate(true);

			this.progressDialog.setCanceledOnTouchOutside(false);
			this.progressDialog.show();
			String url = ImageFileUtil.getImageUrl(this.path);
			ImageLoader.getInstance().displayImage(url, this.imageView,
					ImageOptions.chatPicOptions, new ImageLoadListener(this));

		} else if ("send".equals(this.type)) {
			// decodeFile returns null for a missing or undecodable file, which shows a not-found
			// toast instead.
			Bitmap bitmap = BitmapFactory.decodeFile(this.path);
			if (bitmap != null) {
				this.imageView.setImageBitmap(bitmap);
				// The attacher must be updated after the drawable changes so that its zoom matrix
				// fits the new bitmap.
				this.photoAttacher.update();
			} else {
				ToastUtil.showMessage(this,
						getString(R.string.photoPickerNotFoundText));
			}
		}
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.image_cancel)
			finish();
	}

	/**
	 * Any returning child activity closes this viewer, whatever its result.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		this.photoAttacher.cleanup();
		this.photoAttacher = null;
		if (this.progressDialog != null) {
			if (this.progressDialog.isShowing())
				this.progressDialog.dismiss();
			this.progressDialog = null;
		}

		// The player is stopped and the field cleared, so a late parseOk finds null and does not
		// start it again.
		if (this.gifPlayer != null) {
			this.gifPlayer.stopAnimation(false);
			this.gifPlayer = null;
		}

		if (this.gifDecoder != null) {
			this.gifDecoder.a();
			this.gifDecoder = null;
		}

		if (this.handler != null) {
			this.handler = null;
		}

	}

	/**
	 * Playback starts only after a successful parse while the player still exists, that is, before
	 * onDestroy.
	 */
	@Override
	public final void parseOk(boolean success, int source) {
		if ((success) && (this.gifPlayer != null))
			this.gifPlayer.start();
	}
}
