/*
 * Runs one image request for its caller and returns the outcome. options[1] picks the action: 1000
 * is camera capture, 1001 is gallery pick, and 1002 crops an existing image. The data_out and
 * data_out_type extras say where output should go. onCreate starts the matching system activity
 * under a request code, and onActivityResult turns its reply into the shared target field, which
 * ends up a File, Uri or Bitmap. The activity then replies with target tagged by kind and
 * finishes; only the crop size is kept across recreation.
 */
package com.pellezo.mobile.picture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.FileIo;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.view.AlertDialogBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class Picture extends BaseActivity {
	/**
	 * Set from the intent extras in each onCreate, then replaced by whatever the launched activity
	 * produced.
	 */
	private Object target; //File or Uri or Bitmap
	private int cropWidth = 0;
	private int cropHeight = 0;
	/**
	 * Passed to both ImageFileUtil.saveBitmap calls; defaults to true when the auto_rotate extra
	 * is absent.
	 */
	private boolean autoRotate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int[] options = getIntent()
				.getIntArrayExtra("data_options");

		String dataType = getIntent().getStringExtra(
				"data_out_type");
		Uri uri = (Uri) getIntent().getParcelableExtra(
				"data_out");
		autoRotate = getIntent().getBooleanExtra("auto_rotate", true);
		
		if (null != dataType) {
			// Any type ending in data_out_file is taken as a file path. Every other non-null type
			// keeps the Uri as it is.
			if (dataType.endsWith("data_out_file")) {
				target = new File(uri.getPath());
			} else {
				target = uri;
			}
		} else {
			target = null;
		}

		// On recreation the request has already been started, so only the crop size is restored
		// and nothing is launched again.
		if (savedInstanceState == null) {

			int optlen = options.length;
			// options[0] is never read here, so at least two entries are needed to reach the type
			// in options[1].
			if (optlen < 2) {
				Logger.debug("startGetPic  options's length error");
				finish();
			} else {
				int type = options[1];
				// options[2] chooses the variant and is 1 when absent. For 1001, a value of 1 is a
				// plain pick and 2 is pick-with-crop. For 1000, 1 is a plain capture and 2 is
				// capture for crop.
				int from = 1;
				if( optlen > 2 )
					from = options[2];

				switch (type) {
				case 1001:
					int aspectX = 1;
					int aspectY = 1;
					int outputX = 320;
					int outputY = 320;

					// The crop ratio and output size come from options[3..6] only when all four
					// are present; otherwise the crop is 1:1 at 320 by 320. For example,
					// {0,1001,2,4,3,640,480} asks for a 4:3 crop at 640x480.
					if (optlen > 6) {
						aspectX = options[3];
						aspectY = options[4];
						outputX = options[5];
						outputY = options[6];
					}

					switch (from) {
					case 1:
						Intent startActivityIntent = new Intent(
								Intent.ACTION_PICK,
								null);
						startActivityIntent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						// A plain pick uses 1001 as its request code, so the reply is resolved to
						// a file path.
						startActivityForResult(startActivityIntent, type);
						break;
					case 2:

						// A pick with crop extras uses request code 1004, and these extras ask the
						// picking app to crop the chosen image.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setType("image/*");

						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", aspectX);
						intent.putExtra("aspectY", aspectY);
						intent.putExtra("outputX", outputX);
						intent.putExtra("outputY", outputY);
						intent.putExtra("scaleUpIfNeeded", true);
						intent.putExtra("scale", true);
						intent.putExtra("outputFormat",
								Bitmap.CompressFormat.JPEG.toString());

						try {
							// With no target, the crop comes back inline as return-data. Otherwise
							// it is written to target as EXTRA_OUTPUT, and a File target is
							// converted to a Uri first.
							if (target == null) {
								intent.putExtra("return-data", true);
							} else {
								// On this one device model, return-data stays on and target is
								// left unconverted.
								if (Build.BRAND.equalsIgnoreCase("vivo") && Build.MODEL.equalsIgnoreCase("vivo X510t")) {
									intent.putExtra("return-data", true);
								}else{
									intent.putExtra("return-data", false);
									target = target instanceof File ? Uri
											.fromFile((File) target) : (Uri) target;
								
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											(Uri) target);
								}
							}

							startActivityForResult(intent,
									1004);
						} catch (ActivityNotFoundException e) {

							// If no app can handle the pick, an error dialog is shown and the
							// activity stays open.
							new AlertDialogBuilder(this)
									.setTitle(getString(R.string.error))
									.setMessage(R.string.photoPickerNotFoundText)
									.setPositiveButton(android.R.string.ok, null)
									.show();
						}
					}
					break;

				case 1002:

					// Cropping an existing image needs a Uri target, which is also used as the
					// crop's input.
					if (target == null || !(target instanceof Uri)) {
						Logger.debug("startGetPic data type is not Uri");
						finish();
						break;
					}

					int aspectX1 = 1;
					int aspectY1 = 1;
					int outputX1 = 320;
					int outputY1 = 320;

					if (optlen > 6) {
						aspectX1 = options[3];
						aspectY1 = options[4];
						outputX1 = options[5];
						outputY1 = options[6];
					}

					Intent intent = new Intent(
							"com.android.camera.action.CROP");
					intent.setDataAndType(target instanceof File ? Uri
							.fromFile((File) target) : (Uri) target, "image/*");

					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", aspectX1);
					intent.putExtra("aspectY", aspectY1);
					intent.putExtra("outputX", outputX1);
					intent.putExtra("outputY", outputY1);
					intent.putExtra("scaleUpIfNeeded", true);
					intent.putExtra("scale", true);
					intent.putExtra("noFaceDetection", "true");
					intent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());

					try {
						if (target == null) {
							intent.putExtra("return-data", true);
						} else {
							intent.putExtra("return-data", false);
							// The input Uri is already set as the intent data, so target is
							// replaced by a new image-file Uri that receives the crop output.
							target = Uri.fromFile(ImageFileUtil
									.createImageFile(getApplicationContext()));
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									(Uri) target);
						}
						startActivityForResult(intent,
								1002);
					} catch (ActivityNotFoundException e) {

						new AlertDialogBuilder(this)
								.setTitle(getString(R.string.error))
								.setMessage(R.string.photoPickerNotFoundText)
								.setPositiveButton(android.R.string.ok, null)
								.show();
					}
					break;

				case 1000:
					// Capture needs a File target, which is handed to the camera as the
					// EXTRA_OUTPUT Uri.
					if (target != null && target instanceof File) {

						Intent captureIntent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile((File) target));

						switch (from) {
						case 1:
							Logger.debug("Picture", "start camera CAMERA");
							startActivityForResult(captureIntent,
									1000);
							break;
						case 2:
							// Capture for crop needs options[3] and options[4] as the crop width
							// and height. These are kept for the 1003 result and across
							// recreation.
							if (optlen > 4) {
								cropWidth = options[3];
								cropHeight = options[4];
								Logger.debug("Picture",
										"start camera CAMERA_CROP");
								startActivityForResult(captureIntent,
										1003);
							} else {
								Logger.debug("startGetPic CAMERA CORP  options's length error");
								finish();
							}
							break;
						}
					} else {
						Logger.debug("startGetPic data type is not File");
						finish();
					}
					break;

				default:
					break;
				}
			}
		} else {
			cropWidth = savedInstanceState
					.getInt("save_width");
			cropHeight = savedInstanceState
					.getInt("save_height");
		}
		Logger.debug("Picture", "onCreate......");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("save_width", cropWidth);
		outState.putInt("save_height", cropHeight);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {

		Logger.debug("Picture", "onDestroy.....");
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {

			// Any result that is not RESULT_OK clears target and finishes without setting a
			// result.
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = null;

				switch (requestCode) {
				case 1000:
					// If the camera did not write the output file, the Bitmap in the "data" extra
					// is used instead. It is saved as a quality-100 JPEG into a new image file,
					// which becomes target.
					if (target == null || !((File) target).exists()) {
						Logger.error("Exit PHOTO_TAKE_PHOTO with cancel mFile="
								+ target);

						if (null == data) {
							Logger.error("Picture", "data null");
							finish();
							return;
						} else {
							/*
							 * No output file was written, so save the bitmap
							 * returned in the result extras instead.
							 */

							String fileName = DateFormatter.currentTimestamp()
									+ ".jpg";

							try {
								bitmap = (Bitmap) data.getExtras().get("data");

								target = ImageFileUtil
										.createImageFile(this);

								Logger.debug("file_name=" + fileName);
								FileOutputStream out = new FileOutputStream(
										(File) target);

								bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
										out);
								out.close();

							} catch (Exception e) {
								Logger.info(e.toString());
								finish();
								return;
							} finally {
								// The bitmap is recycled whether or not the save worked, because
								// only the file is returned.
								if (bitmap != null) {
									bitmap.recycle();
								}
							}
						}
					} else {
						// When the output file exists, saveBitmap processes it with autoRotate and
						// its return value becomes target.
						target = ImageFileUtil.saveBitmap(this,
								(File) target, autoRotate);
					}

					break;
				case 1001:

					// Gallery pick: the returned Uri is resolved to a file path, and an empty path
					// counts as failure.
					if (data.getData() != null) {
						// content://media/external/images/media/---
						String path = getPathFromUri(data.getData());
						if ("".equals(path)) {
							Logger.error("Picture", "data null");
							finish();
							return;
						}

						target = new File(path);

					} else {
						Logger.error("Picture", "data null");
						finish();
						return;
					}

					break;
				case 1003:

					// Same fallback as the 1000 case, used when the camera wrote no file.
					if (target == null || !((File) target).exists()) {
						Logger.error("Exit PHOTO_TAKE_PHOTO with cancel mFile="
								+ target);

						if (null == data) {
							Logger.error("Picture", "data null");
							finish();
							return;
						} else {

							/*
							 * No output file was written, so save the bitmap
							 * returned in the result extras instead.
							 */

							String fileName = DateFormatter.currentTimestamp()
									+ ".jpg";

							try {

								bitmap = (Bitmap) data.getExtras().get("data");

								target = ImageFileUtil
										.createImageFile(this);

								Logger.debug("file_name=" + fileName);
								FileOutputStream out = new FileOutputStream(
										(File) target);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
										out);
								out.close();

							} catch (Exception e) {
								Logger.info(e.toString());
								finish();
								return;
							} finally {
								if (bitmap != null) {
									bitmap.recycle();
								}
							}
						}
					} else {
						// Like the 1000 case, but also passes the crop size taken from options[3]
						// and options[4].
						target = ImageFileUtil.saveBitmap(this,
								(File) target, cropWidth, cropHeight, autoRotate);
					}

					break;
				case 1002:

					// Crop result: a Uri returned in the data wins; otherwise the extras decide.
					if (null != data) {

						if (data.getData() != null) {

							target = data.getData();
						} else {

							Bundle oackgroundB = data.getExtras();
							if (oackgroundB != null) {
								// If the extras carry output, target already names where the crop
								// was written and is kept. Otherwise the inline "data" Bitmap is
								// used, and target is kept when that is absent too.
								Object result = oackgroundB.get("output") == null ? oackgroundB
										.getParcelable("data") : target;
								// keep the previous target when no bitmap was returned
								if (result == null) {
									result = target;
								}
								target = result;
							}
						}
					}

					if (target == null) {
						Logger.error("Picture", "data null");
						finish();
						return;
					}

					break;
				case 1004:

					// Pick-with-crop result: a returned Uri is resolved to a file as in 1001;
					// otherwise the extras are handled as in 1002.
					if (null != data) {

						if (data.getData() != null) {

							String path = getPathFromUri(data.getData());
							if ("".equals(path)) {
								Logger.error("Picture", "data null");
								finish();
								return;
							}
							target = new File(path);
						} else {

							Bundle extras = data.getExtras();
							if (extras != null) {
								Object result = extras.get("output") == null ? extras
										.getParcelable("data") : target;
								// keep the previous target when no bitmap was returned
								if (result == null) {
									result = target;
								}
								target = result;
							}
						}
					}

					if (target == null) {
						Logger.error("Picture", "data null");
						finish();
						return;
					}

					break;
				default:
					break;
				}

				// The reply tags target's kind so the caller knows how to read data_out. A target
				// of any other type yields a result intent with no extras.
				Intent mIntencd = new Intent();

				if (target instanceof File) {
					Uri url = Uri.fromFile((File) target);

					mIntencd.putExtra("data_out_type",
							"data_out_file");
					mIntencd.putExtra("data_out", url);

				} else if (target instanceof Uri) {
					Uri url = (Uri) target;

					mIntencd.putExtra("data_out_type",
							"data_out_uri");
					mIntencd.putExtra("data_out", url);

				} else if (target instanceof Bitmap) {

					mIntencd.putExtra("data_out_type",
							"data_out_bitmap");
					mIntencd.putExtra("data_out",
							(Bitmap) target);

				}

				setResult(RESULT_OK, mIntencd);

			} else {
				target = null;
			}
			Logger.debug("Picture", "Picture return.... ");
			super.onActivityResult(requestCode, resultCode, data);
			finish();
		} finally {
		}
	}

	private String getPathFromUri(Uri uri) {
		String path = "";

		if (uri.toString().startsWith("file://")) {
			path = uri.getPath();

		} else {
			Uri uriGallery = uri;
			String[] proj = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DISPLAY_NAME };

			// Uris from the old gallery provider are rewritten to the google gallery authority
			// before the query.
			if (uri.toString().startsWith(
					"content://com.android.gallery3d.provider")) {
				uriGallery = Uri.parse(uri.toString().replace(
						"com.android.gallery3d",
						"com.google.android.gallery3d"));
			}

			Cursor cursor = this.getContentResolver().query(uriGallery, proj,
					null, null, null);
			// The cursor is moved to the first row for the DATA read in the last branch; the copy
			// branch does not use it.
			cursor.moveToFirst();

			if (uriGallery.toString().startsWith(
					"content://com.google.android.gallery3d")
					|| uriGallery.toString().startsWith(
							"content://media/external/images/media")) {
				try {

					/* create a temporary file */
					File outputFile = ImageFileUtil
							.createImageFile(getApplicationContext());
					/* copy to the file */
					FileIo.copy(
							this.getContentResolver().openInputStream(
									uriGallery), outputFile);

					path = outputFile.getAbsolutePath();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			} else {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(column_index);
			}
			cursor.close();
		}

		return path;
	}
}
