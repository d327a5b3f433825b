package com.pellezo.mobile.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.JwApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image files of the app: where photos and cached images go, decoding scaled down, EXIF rotation,
 * compressing for upload, rounded corners, and the URL forms used for loading and sharing.
 */
public final class ImageFileUtil {

	private ImageFileUtil() {
	}

	/** The folder for photos and saved images, ending with a separator. */
	public static String getImageDirectory() {
		return directory(JwApplication.getInstance(), "images");
	}

	/** The folder for temporary images, ending with a separator. */
	public static String getCacheDirectory() {
		return directory(JwApplication.getInstance(), "cache");
	}

	private static String directory(Context context, String name) {
		File base;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory() != null) {
			base = new File(Environment.getExternalStorageDirectory(), AppConfig.appDirName + name);
		} else {
			base = new File(context.getFilesDir(), name);
		}
		if (!base.exists() && !base.mkdirs()) {
			base = new File(context.getCacheDir(), name);
			base.mkdirs();
		}
		return base.getAbsolutePath() + File.separator;
	}

	/** A new, empty JPEG file named by the time, or null when it can't be created. */
	public static File createImageFile(Context context) {
		File file = new File(directory(context, "images"), DateFormatter.currentTimestamp() + ".jpg");
		try {
			file.createNewFile();
			return file;
		} catch (IOException e) {
			Logger.debugWithException("ImageFileUtil", "createImageFile", e);
			return null;
		}
	}

	public static File createPhotoFile(Context context) {
		return createImageFile(context);
	}

	public static File createFile(Context context) {
		return createImageFile(context);
	}

	public static boolean isValidUrl(String url) {
		return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** The URL the image loader reads a chat image from: a web URL as it is, a path as a file URL. */
	public static String getImageUrl(String path) {
		if (TextUtils.isEmpty(path) || path.contains("://")) {
			return path;
		}
		return "file://" + path;
	}

	/** The image loader's disk cache key of an image: its URI. */
	public static String getCacheKey(String imageUri) {
		return imageUri;
	}

	/** The image URL sent with a share: a web URL, or "" when there is none. */
	public static String toShareableUrl(String url) {
		return isValidUrl(url) ? url : "";
	}

	/** The rotation in degrees stored in a JPEG's EXIF data, 0 when there is none. */
	public static int readDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static int readExifRotation(String path) {
		return readDegree(path);
	}

	/** The bitmap turned by the given degrees; the same bitmap for 0 or null. */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Decodes a file at the largest power-of-two reduction that still covers the given size;
	 * {@code exact} scales the result to exactly that size.
	 */
	public static Bitmap loadScaledBitmap(File file, int width, int height, boolean exact) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (exact && bitmap != null) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}

	/** Decodes a file reduced by powers of two until it has at most maxPixels pixels. */
	public static Bitmap decodeBitmapFile(String path, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap loadScaledBitmap(String path, int maxPixels) {
		return decodeBitmapFile(path, maxPixels);
	}

	/** A video's thumbnail from the media store, or null when the URI has none. */
	public static Bitmap loadThumbnail(ContentResolver resolver, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { MediaStore.Video.Media._ID }, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			long id = cursor.getLong(0);
			return MediaStore.Video.Thumbnails.getThumbnail(resolver, id,
					MediaStore.Video.Thumbnails.MINI_KIND, null);
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** A copy of the bitmap at the given size with the given corner radii (8 values). */
	public static Bitmap roundCorners(Bitmap source, int width, int height, float[] radii) {
		if (source == null || width <= 0 || height <= 0) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
		canvas.clipPath(path);
		canvas.drawBitmap(Bitmap.createScaledBitmap(source, width, height, true), 0, 0, paint);
		return output;
	}

	/** Saves a bitmap as a new JPEG in the image folder; its path, or null on failure. */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		File file = createImageFile(context);
		return file != null && writeJpeg(bitmap, file, 90) ? file.getAbsolutePath() : null;
	}

	/** Rewrites a photo (upright when autoRotate) at no more than 1280 pixels a side. */
	public static File saveBitmap(Context context, File file, boolean autoRotate) {
		return saveBitmap(context, file, 1280, 1280, autoRotate);
	}

	/**
	 * Rewrites a photo scaled down to fit the given size: upright when autoRotate, else keeping its
	 * EXIF orientation for the caller to turn it.
	 */
	public static File saveBitmap(Context context, File file, int width, int height, boolean autoRotate) {
		if (file == null || !file.exists()) {
			return file;
		}
		Bitmap bitmap = fit(loadScaledBitmap(file, width, height, false), width, height);
		if (bitmap == null) {
			return file;
		}
		if (autoRotate) {
			bitmap = rotateBitmap(bitmap, readDegree(file.getAbsolutePath()));
		}
		String orientation = null;
		try {
			orientation = new ExifInterface(file.getAbsolutePath()).getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (IOException e) {
			Logger.debugWithException("ImageFileUtil", "saveBitmap", e);
		}
		File temp = new File(file.getAbsolutePath() + ".tmp");
		if (!writeJpeg(bitmap, temp, 90) || !temp.renameTo(file)) {
			temp.delete();
			return file;
		}
		if (!autoRotate && orientation != null) {
			try {
				ExifInterface exif = new ExifInterface(file.getAbsolutePath());
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
				exif.saveAttributes();
			} catch (IOException e) {
				Logger.debugWithException("ImageFileUtil", "saveBitmap", e);
			}
		}
		return file;
	}

	/** A copy of the photo, upright and fitting the given size, as a new JPEG; null on failure. */
	public static File compressFile(Context context, File source, int width, int height) {
		if (source == null || !source.exists()) {
			return null;
		}
		Bitmap bitmap = fit(loadScaledBitmap(source, width, height, false), width, height);
		if (bitmap == null) {
			return null;
		}
		bitmap = rotateBitmap(bitmap, readDegree(source.getAbsolutePath()));
		File target = createImageFile(context);
		return target != null && writeJpeg(bitmap, target, 85) ? target : null;
	}

	/** The JPEG data of a camera picture, fitting the given size, as a new file; null on failure. */
	public static File compressBytes(Context context, byte[] data, int width, int height) {
		if (data == null) {
			return null;
		}
		Bitmap bitmap = fit(BitmapFactory.decodeByteArray(data, 0, data.length), width, height);
		if (bitmap == null) {
			return null;
		}
		File target = createImageFile(context);
		return target != null && writeJpeg(bitmap, target, 85) ? target : null;
	}

	private static Bitmap fit(Bitmap bitmap, int width, int height) {
		if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
			return bitmap;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	private static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			Logger.debugWithException("ImageFileUtil", "writeJpeg", e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// already written or failed above
				}
			}
		}
	}
}
