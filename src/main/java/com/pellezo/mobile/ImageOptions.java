package com.pellezo.mobile;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Avatar options decode as ARGB_8888 (4 bytes per pixel, keeps alpha). Picture options use RGB_565
 * (2 bytes, no alpha), which halves bitmap memory. defaultAvatarOptions differs from avatarOptions
 * only in not passing mainHandler. picOptions and fallbackPicOptions are built identically.
 */
public final class ImageOptions {
	
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public static final DisplayImageOptions defaultAvatarOptions = new DisplayImageOptions.Builder().
			showImageOnLoading(R.drawable.avatar_default).
			showImageForEmptyUri(R.drawable.avatar_default).
			showImageOnFail(R.drawable.avatar_default).
			cacheInMemory(true).cacheOnDisk(true).
			bitmapConfig(Bitmap.Config.ARGB_8888).build();

	public static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.avatar_default).
					showImageForEmptyUri(R.drawable.avatar_default).
					showImageOnFail(R.drawable.avatar_default).
					cacheInMemory(true).cacheOnDisk(true).
					handler(mainHandler).bitmapConfig(Bitmap.Config.ARGB_8888).build();

	public static final DisplayImageOptions defaultPicOptions = new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.deault_pic).
					showImageForEmptyUri(R.drawable.deault_pic).
					showImageOnFail(R.drawable.deault_pic).
					cacheInMemory(true).cacheOnDisk(true).
					handler(mainHandler).bitmapConfig(Bitmap.Config.RGB_565).build();

	public static final DisplayImageOptions videoPlaceholderOptions = new DisplayImageOptions.Builder().
							showImageOnLoading(R.drawable.video_place_holder).
							showImageForEmptyUri(R.drawable.video_place_holder).
							showImageOnFail(R.drawable.video_place_holder).
							cacheInMemory(true).cacheOnDisk(true).
							handler(mainHandler).bitmapConfig(Bitmap.Config.RGB_565).build();

	public static final DisplayImageOptions chatPicOptions = new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.chat_defaultpic).
					showImageForEmptyUri(R.drawable.chat_defaultpic).
					showImageOnFail(R.drawable.chat_defaultpic).
					cacheInMemory(true).
					handler(mainHandler).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

	
	public static final DisplayImageOptions picOptions = new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.deault_pic).
					showImageForEmptyUri(R.drawable.deault_pic).
					showImageOnFail(R.drawable.deault_pic).
					cacheInMemory(true).
					handler(mainHandler).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public static final DisplayImageOptions fallbackPicOptions = new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.deault_pic).
					showImageForEmptyUri(R.drawable.deault_pic).
					showImageOnFail(R.drawable.deault_pic).
					cacheInMemory(true).
					handler(mainHandler).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public static final DisplayImageOptions defaultPictureOptions = new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.default_picture).
					showImageForEmptyUri(R.drawable.default_picture).
					showImageOnFail(R.drawable.default_picture).
					cacheInMemory(true).
					handler(mainHandler).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public static final DisplayImageOptions plainOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).
				handler(mainHandler).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public static final DisplayImageOptions avatarRgbOptions = new DisplayImageOptions.Builder().
				showImageForEmptyUri(R.drawable.avatar_default).
				cacheInMemory(true).cacheOnDisk(true).handler(mainHandler).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public static final DisplayImageOptions companyAvatarOptions = new DisplayImageOptions.Builder().
				showImageOnLoading(R.drawable.avatar_company).
				showImageForEmptyUri(R.drawable.avatar_company).
				showImageOnFail(R.drawable.avatar_company).
				cacheInMemory(true).cacheOnDisk(true).handler(mainHandler).bitmapConfig(Bitmap.Config.ARGB_8888).build();

}
