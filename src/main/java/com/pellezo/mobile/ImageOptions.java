package com.pellezo.mobile;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.a.b.e_2;

/**
 * Avatar options decode as ARGB_8888 (4 bytes per pixel, keeps alpha). Picture options use RGB_565
 * (2 bytes, no alpha), which halves bitmap memory. defaultAvatarOptions differs from avatarOptions
 * only in not passing mainHandler. picOptions and fallbackPicOptions are built identically.
 */
public final class ImageOptions {
	
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public static final DisplayImageOptions defaultAvatarOptions = new e_2().
			a(R.drawable.avatar_default).
			b(R.drawable.avatar_default).
			c(R.drawable.avatar_default).
			b().c().
			a(Bitmap.Config.ARGB_8888).d();

	public static final DisplayImageOptions avatarOptions = new e_2().
					a(R.drawable.avatar_default).
					b(R.drawable.avatar_default).
					c(R.drawable.avatar_default).
					b().c().
					a(mainHandler).a(Bitmap.Config.ARGB_8888).d();

	public static final DisplayImageOptions defaultPicOptions = new e_2().
					a(R.drawable.deault_pic).
					b(R.drawable.deault_pic).
					c(R.drawable.deault_pic).
					b().c().
					a(mainHandler).a(Bitmap.Config.RGB_565).d();

	public static final DisplayImageOptions videoPlaceholderOptions = new e_2().
							a(R.drawable.video_place_holder).
							b(R.drawable.video_place_holder).
							c(R.drawable.video_place_holder).
							b().c().
							a(mainHandler).a(Bitmap.Config.RGB_565).d();

	public static final DisplayImageOptions chatPicOptions = new e_2().
					a(R.drawable.chat_defaultpic).
					b(R.drawable.chat_defaultpic).
					c(R.drawable.chat_defaultpic).
					b().
					a(mainHandler).c().a(Bitmap.Config.ARGB_8888).d();

	
	public static final DisplayImageOptions picOptions = new e_2().
					a(R.drawable.deault_pic).
					b(R.drawable.deault_pic).
					c(R.drawable.deault_pic).
					b().
					a(mainHandler).c().a(Bitmap.Config.RGB_565).d();
	
	public static final DisplayImageOptions fallbackPicOptions = new e_2().
					a(R.drawable.deault_pic).
					b(R.drawable.deault_pic).
					c(R.drawable.deault_pic).
					b().
					a(mainHandler).c().a(Bitmap.Config.RGB_565).d();

	public static final DisplayImageOptions defaultPictureOptions = new e_2().
					a(R.drawable.default_picture).
					b(R.drawable.default_picture).
					c(R.drawable.default_picture).
					b().
					a(mainHandler).c().a(Bitmap.Config.RGB_565).d();
	
	public static final DisplayImageOptions plainOptions = new e_2().b().c().
				a(mainHandler).a(Bitmap.Config.RGB_565).d();
	
	public static final DisplayImageOptions avatarRgbOptions = new e_2().
				b(R.drawable.avatar_default).
				b().c().a(mainHandler).a(Bitmap.Config.RGB_565).d();
	
	public static final DisplayImageOptions companyAvatarOptions = new e_2().
				a(R.drawable.avatar_company).
				b(R.drawable.avatar_company).
				c(R.drawable.avatar_company).
				b().c().a(mainHandler).a(Bitmap.Config.ARGB_8888).d();

}
