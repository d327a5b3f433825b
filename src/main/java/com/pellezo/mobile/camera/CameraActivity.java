/*
 * Runs a full-screen, landscape camera screen that photographs a card and uploads the shot. The
 * camera is opened and its preview started in surfaceCreated, and it is released in onStop. A
 * shutter press starts autofocus with autoFocusCallback, which holds the handler. CameraHandler's
 * messages 10001 to 10003 then clear focusing and either take the picture or set or clear
 * shotPending. Touching the surface focuses on that spot through focusOnTouch. JpegPictureListener
 * saves the shot into imagePath and shows it on previewLayout; the finish button stores the path
 * in preferences, and UploadThread uploads it, with the result coming back to CameraHandler as a
 * message.
 */
package com.pellezo.mobile.camera;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private SurfaceView surfaceView;
    Camera camera;
    private SurfaceHolder surfaceHolder;
    RelativeLayout previewLayout;
    /**
     * True from the start of a focus run until CameraHandler or a caught exception clears it;
     * while it is set, shutter presses and touch focus do nothing.
     */
    public boolean focusing = false;
    Handler handler;
    /**
     * Set by CameraHandler message 10002. When true, the next shutter press takes the picture at
     * once instead of focusing again, and takePicture clears it.
     */
    public boolean shotPending = false;
    /**
     * Time of the last click that isClickAllowed saw, whether it was let through or not.
     */
    private long lastClickTime = 0;
    /**
     * Decoded shot shown after capture, kept here so onDestroy can recycle it.
     */
    Bitmap previewBitmap;
    private CameraConfigManager cameraConfigurator;
    private AutoFocusListener autoFocusCallback;
    private Camera.ShutterCallback shutterCallback = new ShutterListener(this);
    private Camera.PictureCallback jpegCallback = new JpegPictureListener(this);
    private Camera.PictureCallback rawCallback = new RawPictureListener(this);

    /**
     * Created on the first finish press and reused; CameraHandler dismisses it when an upload
     * result arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Absolute path of the compressed shot, set by JpegPictureListener and stored in preferences
     * on finish.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and the no-title feature are set before setContentView, since
        // requestWindowFeature must come before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.camera);
        this.surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
        this.previewLayout = (RelativeLayout) findViewById(R.id.previewLayout);
        this.surfaceHolder = this.surfaceView.getHolder();
        // The camera is not opened here; it waits for surfaceCreated on this callback.
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setType(3);
        findViewById(R.id.cancel_layout).setOnClickListener(this);
        findViewById(R.id.shoot_layout).setOnClickListener(this);
        findViewById(R.id.dicm_layout).setOnClickListener(this);
        findViewById(R.id.finish_layout).setOnClickListener(this);
        findViewById(R.id.reshoot_layout).setOnClickListener(this);
        // Only the surface focuses on touch; the other two touch listeners just consume events.
        surfaceView.setOnTouchListener(new FocusTouchListener(this));
        this.previewLayout.setOnTouchListener(new PreviewTouchListener(this));
        findViewById(R.id.operateLayout).setOnTouchListener(new OperateTouchListener(this));

        // The handler is made on the main thread, so messages that UploadThread posts are handled
        // there; autoFocusCallback shares the same handler.
        handler = new CameraHandler(this);
        cameraConfigurator = new CameraConfigManager(getApplicationContext());
        autoFocusCallback = new AutoFocusListener(handler);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        if (isClickAllowed()) {
            switch (view.getId()) {
                case R.id.cancel_layout:
                    finish();
                    break;
                case R.id.shoot_layout:
                    try {
                        // If shotPending is already set from an earlier focus run, the picture is
                        // taken at once. Otherwise the callback is enabled, focusing is set, and a
                        // focus run starts; the handler's reply decides what happens next.
                        if (!focusing) {
                            if (shotPending) {
                                takePicture();
                            } else {
                                autoFocusCallback.setEnabled(true);
                                focusing = true;
                                camera.autoFocus(autoFocusCallback);
                            }
                        }
                    } catch (Exception e) {
                        // A throw, for example from autoFocus while camera is null, clears
                        // focusing so that later presses are not locked out.
                        focusing = false;
                    }
                    break;

                case R.id.dicm_layout:
                    // Hands over to DicmActivity and closes the camera screen; DicmActivity's
                    // reshoot button comes back here.
                    startActivity(new Intent(this, DicmActivity.class));
                    finish();
                    break;
                case R.id.finish_layout:
                    // uploadCardImage reads the path back from preferences under card_image rather
                    // than from imagePath, so the store happens before the thread starts.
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

                    // The upload runs off the UI thread; the dialog stays up until CameraHandler
                    // gets 10012, 10013 or 10014.
                    new UploadThread(this).start();

                    break;
                case R.id.reshoot_layout:
                    // Hides the shown shot and restarts the preview that JpegPictureListener
                    // stopped.
                    this.previewLayout.setVisibility(View.GONE);
                    this.camera.startPreview();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // If opening or setPreviewDisplay throws, the activity just finishes. If configuring
            // or starting the preview throws, the camera is released, nulled and the activity ends
            // with RESULT_CANCELED.
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            if (camera != null)
                try {
                    cameraConfigurator.initFromParameters(camera);
                    cameraConfigurator.applyDesiredParameters(camera);
                    camera.startPreview();
                } catch (Exception e1) {
                    camera.release();
                    camera = null;
                    setResult(RESULT_CANCELED);
                    finish();
                    e1.printStackTrace();
                }
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }


    @Override
    protected void onStop() {
        super.onStop();
        // stopPreview and release each have their own try, so a failing stopPreview still lets
        // release run; camera is nulled so other paths see it as closed.
        if (camera != null)
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JPEG callback saves and shows the shot. shotPending is cleared even when camera is null
     * and nothing is captured.
     */
    final void takePicture() {
        if (camera != null)
            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
        shotPending = false;
    }

    @SuppressLint("NewApi")
    public final synchronized void focusOnTouch(float x, float y) {
        // Half the span of the camera's focus coordinates, which run from -1000 to 1000.
        int f = 1000;
        try {
            if (!focusing && camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                Point point = CommonUtil.screenSize((Context) this);
                // map the touch point onto the camera's -1000..1000 focus coordinates
                int focusX = (int) (x / point.x * 2000F) - f;
                // Example on a 1280x720 screen: a touch at (640, 180) gives focusX = 0 and
                // focusY = -500.
                int focusY = (int) (y / point.y * 2000F) - f;

                // Below API 14 the point goes out as a touch-focus parameter string; from 14 on, a
                // focus area is used instead.
                if( Integer.valueOf( Build.VERSION.SDK ) < 14 ) // 4.0以下api
                {
                    parameters.set("touch-focus", focusX + "," + focusY);
                } else {
                    int sizeHalf = 80, sizeHalf2 = 50;
                    // Clamping keeps the 160 by 100 area inside -1000..1000. For example, a touch
                    // at the right edge gives focusX 1000, which is clamped to 920, so the rect
                    // spans 840 to 1000.
                    focusX = Math.max(-f + sizeHalf, Math.min(f - sizeHalf, focusX));
                    focusY = Math.max(-f + sizeHalf2, Math.min(f - sizeHalf2, focusY));
                    Rect rect = new Rect(focusX - sizeHalf, focusY - sizeHalf2, focusX + sizeHalf, focusY + sizeHalf2);
                    Camera.Area area = new Camera.Area(rect, 1);
                    List<Camera.Area> list = new ArrayList<Camera.Area>();
                    list.add(area);
                    parameters.setFocusAreas(list);
                }

                camera.setParameters(parameters);
                // The callback's enabled flag is false for a touch focus and true for a
                // shutter-press focus.
                autoFocusCallback.setEnabled(false);
                camera.autoFocus(autoFocusCallback);
                focusing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            focusing = false;
        }
    }

    // rejects a click that follows the previous one within a second
    private boolean isClickAllowed() {
        try {
            // A rejected click also moves lastClickTime, so taps kept under a second apart are all
            // dropped until a full one-second gap; an exception lets the click through.
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis();
                return true;
            }
            lastClickTime = System.currentTimeMillis();
            return false;

        } catch (Exception e) {
            return true;
        }
    }

    // uploads the saved card image and reports the outcome to the handler
    final void uploadCardImage() {
        // Runs on UploadThread, so results reach the UI only through handler messages. Status 0
        // posts 10012, any other status posts 10014 with the server message, and a null response
        // or an exception posts 10013, as do an empty path and a missing file.
        String filePath = PreferenceUtil.getString(userId, "card_image", "");
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    CommentListResponse response = new CommentListResponse();
                    // uploadCard is handed an empty response object, and its return value is cast
                    // back to CommentListResponse.
                    response = (CommentListResponse) ProfileApi.uploadCard(userId, file, response);
                    if (response != null && response.getStatus() == 0) {
                        handler.sendEmptyMessage(10012);
                    } else if (response != null) {
                        Message msg = handler.obtainMessage(10014);
                        msg.obj = response.getMessage();
                        msg.sendToTarget();
                    } else {
                        handler.sendEmptyMessage(10013);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.sendEmptyMessage(10013);
                }
            } else {
                handler.sendEmptyMessage(10013);
            }
        } else {
            handler.sendEmptyMessage(10013);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isRecycled guards against recycling twice, and the field is cleared afterwards.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

}
