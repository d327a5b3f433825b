/*
 * Shows a picture obtained through PictureActivity's startGetPic as the card image, then uploads
 * it. onCreate creates a target file and starts a request with code 1001, and onPictureResult
 * compresses the returned file, keeps its path in imagePath and displays it. The finish button
 * stores that path in preferences, shows a non-cancelable dialog and starts a
 * BackgroundTaskThread. uploadCardImage reads the path back and reports the outcome to handler as
 * message codes. Reshoot, or a null picture result, goes back to CameraActivity and closes this
 * screen.
 */
package com.pellezo.mobile.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.picture.PictureActivity;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

import java.io.File;

public class DicmActivity extends PictureActivity implements View.OnClickListener {
    ProgressDialog progressDialog;
    Handler handler;
    private Bitmap previewBitmap;
    /**
     * Path of the compressed picture, set in onPictureResult; null until a picture arrives.
     */
    private String imagePath;

    // uploads the saved card image and reports the outcome to the handler
    final void uploadCardImage() {
        // Reads the path from preferences, so it sees what onClick stored. Status 0 posts 10012,
        // another status posts 10014 with the server message, and a null response or an exception
        // posts 10013; these are the codes CameraHandler uses for the same outcomes.
        String filePath = PreferenceUtil.getString(userId, "card_image", "");
        // An empty path or a missing file posts 10013.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            try {
                CommentListResponse response = (CommentListResponse) ProfileApi.uploadCard(userId, new File(filePath),
                        new CommentListResponse());
                if (response != null && response.getStatus() == 0) {
                    handler.sendEmptyMessage(10012);
                } else if (response != null) {
                    Message msg = handler.obtainMessage(10014);
                    msg.obj = response.getMessage();
                    msg.sendToTarget();
                } else {
                    handler.sendEmptyMessage(10013);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(10013);
            }
        } else {
            handler.sendEmptyMessage(10013);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title feature are set before setContentView, as
        // requestWindowFeature requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.dicmlayout);

        // If the target file can't be created, no request is started and the screen shows only its
        // layout.
        File file = ImageFileUtil.createFile(getApplicationContext());
        if (file != null) {
            // 1001 is the request code onPictureResult handles; the same value also fills the
            // second and third arguments.
            startGetPic(file, 1001, 1001, 1);
        }

        findViewById(R.id.finish_layout).setOnClickListener(this);
        findViewById(R.id.reshoot_layout).setOnClickListener(this);

        // Created on the main thread to receive uploadCardImage's result codes.
        handler = new UploadResultHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish_layout:
                // imagePath is still null if no picture arrived; uploadCardImage's isEmpty check
                // turns a null or empty stored path into message 10013.
                PreferenceUtil.putString(userId, "card_image", imagePath);
                PreferenceUtil.commit();
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setTitle(R.string.tip_waiting);
                    progressDialog.setMessage(JwApplication.getInstance().getResources()
                            .getString(R.string.uploading));
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                }
                if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.show();
                }

                new BackgroundTaskThread(this).start();
                break;
            case R.id.reshoot_layout:
                startActivity(new Intent(this, CameraActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPictureResult(int requestCode, Object data) {
        switch (requestCode) {
            case 1001: {
                // No picture came back, so the user is returned to the camera screen.
                if (data == null) {
                    startActivity(new Intent(this, CameraActivity.class));
                    finish();
                    return;
                }
                // Without a network, only a toast is shown and the picture is dropped; imagePath
                // keeps its previous value.
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    Logger.debug("PHOTO_PICKED_WITH_DATA");
                    try {
                        File dstFile = (File) data;
                        File compressFile = null;
                        if (dstFile != null) {
                            // compressFile is given bounds of 1024 by 1024; a null return leaves
                            // both the preview and imagePath unchanged.
                            compressFile = ImageFileUtil.compressFile(this, dstFile, 1024, 1024);
                        }
                        if (compressFile != null) {
                            imagePath = compressFile.getAbsolutePath();
                            Bitmap bitmap;
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            // inSampleSize 1 decodes the compressed file at full size; the bitmap
                            // is kept so onDestroy can recycle it.
                            opt.inSampleSize = 1;
                            bitmap = BitmapFactory.decodeFile(imagePath, opt);
                            previewBitmap = bitmap;
                            ((ImageView) findViewById(R.id.showimage)).setImageBitmap(
                                    previewBitmap);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showMessage(getApplicationContext(),
                            getString(R.string.tip_network_error));
                }
                break;
            }
            default:
                break;
        }
    }
}
