/*
 * Shows a picture from the path in the "imageUri" extra and lets the user rotate it in 90-degree
 * steps before saving. onCreate loads a scaled bitmap, applies the EXIF rotation and wires both
 * buttons; each rotation replaces the shared bmp field. On finish, bmp is written as a new
 * timestamped JPEG. Its path is returned with result code 1105, unless a ChatActivity caller with
 * network has a large file; then a dialog hands the choice to ReturnResultListener or
 * SaveBitmapListener.
 */
package com.pellezo.mobile.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class ImagePreview extends BaseActivity implements View.OnClickListener {
	
	private ImageView pictureView;
	private Button rotateButton;
	private Button finishButton;
	private String from = "";
	long fileLength = 0;
	Bitmap bmp;
	File myCaptureFile;
	FileInputStream fis;
	FileOutputStream fun;
	String strSize;
	String FILE_PATH;
	String FILE_NAME;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.debug("onCreate called");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepreview);
		
		Intent intent = getIntent();
		
		String imageUri = intent.getStringExtra("imageUri");

		if (intent.hasExtra("from"))
			from = intent.getStringExtra("from");
		
		Logger.debug("imageUri=" + imageUri);
		
		if (imageUri.startsWith("file://")) {
			imageUri = imageUri.substring("file://".length());
		}

		myCaptureFile = new File(imageUri);

		FILE_PATH = imageUri;

		// Degrees read from the image's EXIF data; a nonzero value rotates the bitmap once before
		// it is first shown.
		int Orientation =  ImageFileUtil.readExifRotation(imageUri);
		pictureView = (ImageView) findViewById(R.id.picImageViewH);
		try {
			// Load failures are only printed and leave bmp null. In that case rotation does
			// nothing and the view is given a null image.
			bmp = ImageFileUtil.loadScaledBitmap(FILE_PATH, 720 * 720);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bmp != null && Orientation != 0) {
			rotateImage(Orientation);
		} else {
			pictureView.setImageBitmap(bmp);
		}
		
		Logger.debug("test", "mImageFile=" + myCaptureFile.getAbsolutePath());
		Logger.debug("test", "mFile_path=" + FILE_PATH);
		
		rotateButton = (Button) findViewById(R.id.btnRotate);
		rotateButton.setOnClickListener(this);
		
		finishButton = (Button) findViewById(R.id.btnFinish);
		finishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnFinish:
			try {
				// The save goes to a new timestamped file instead of over the source, so rotations
				// made here never change the original image.
				FILE_NAME = DateFormatter.currentTimestamp() + ".jpg";
				FILE_PATH = ImageFileUtil.getImageDirectory() + FILE_NAME;
				
				fun = new FileOutputStream(FILE_PATH);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fun);
				fun.close();
				
				myCaptureFile = new File(FILE_PATH);
				fis = new FileInputStream(myCaptureFile);
				// The size comes from available() on a stream opened just after writing the file,
				// and is used below for the size check.
				fileLength = fis.available();
				fis.close();
				strSize = formatSize(Long.valueOf(fileLength));
				Logger.debug("test", "strSize=" + strSize);
				
				// Only chat callers with a connection are asked, and only when the file is above
				// 50*1024 = 51200 bytes. For example, a 60000-byte file prompts, while a
				// 40000-byte one returns at once.
				if (!TextUtils.isEmpty(from) && from.equals("ChatActivity") && NetworkUtil.isNetworkAvailable(getApplicationContext()) && fileLength > 50*1024) {
					new AlertDialogBuilder(this)
			    	.setTitle(getString(R.string.prompt))
					.setMessage(getString(R.string.sendpicstr))
					.setNegativeButton(getString(R.string.no), new ReturnResultListener(this))
					.setPositiveButton(getString(R.string.yes), new SaveBitmapListener(this))
					.show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("filepath", FILE_PATH);
					setResult(1105, intent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnRotate:
			// Each tap turns the current bitmap a further 90 degrees, on top of any earlier
			// rotation.
			rotateImage(90);
			break;
		}
	}
	
  /**
   * Rotates bmp by the given degrees into a new bitmap and shows it. The rotated copy replaces
   * bmp, so later rotations and the final save build on it. Width and height swap for 90 or 270
   * degrees.
   */
  private void rotateImage(int ratio)
  {	 	  
	  if (bmp == null) {
		  return;
	  }
	  Matrix matrix = new Matrix();
	  matrix.setRotate(ratio);
	  try 
	  {
		  bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		  Logger.debug("mPreviewImg.getWidth()=" + bmp.getWidth()+ "mPreviewImg.getHeight()=" + bmp.getHeight());
		  pictureView.setImageBitmap(bmp);
	  } catch(OutOfMemoryError ex) 
	  {
		  // If memory runs out, bmp keeps the previous bitmap, which stays on screen unchanged.
		  Logger.debug(ex.getMessage());
	  } 
  }
  
	//同时主动释放内存
	@Override
	public void onDestroy() {	    
	    super.onDestroy();
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
     	}
	}
  
    /**
     * Formats a byte count with two decimals and a B, K, M or G suffix, dividing by 1, 1024,
     * 1048576 or 1073741824. For example, 1536 falls in the K range and 1536/1024 = 1.5 prints as
     * 1.50K.
     */
    public static String formatSize(Long size) {
	    String suffix = null;
	    Double fileSize = 0.00;
	    DecimalFormat df2 = new DecimalFormat("#.00");
	    if (size < 1024) {
	        fileSize = Double.valueOf(size);
	        suffix = "B";
	    } else if (size < 1048576) {
	        fileSize = Double.valueOf(size) / 1024;
	        suffix = "K";
	    } else if (size < 1073741824) {
	        fileSize = Double.valueOf(size) / 1048576;
	        suffix = "M";
	    } else {
	        fileSize = Double.valueOf(size) / 1073741824;
	        suffix = "G";
	    }
	    return df2.format(fileSize) + suffix;
	}

}
