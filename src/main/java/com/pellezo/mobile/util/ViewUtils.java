/*
 * Static view helpers: showing a view with a fade-in, hiding it with a fade-out followed by a
 * height collapse, reading a view's click listener by reflection, and setting sizes through layout
 * params. hideWithAnimation hands off to CollapseAnimationListener, which after the fade makes the
 * view invisible and animates its height down to 1 pixel before calling the given callback.
 */
package com.pellezo.mobile.util;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;

import java.lang.reflect.Field;

public final class ViewUtils {

	/**
	 * The single shared instance that showView returns.
	 */
	private static ViewUtils instance = new ViewUtils();

	public static ViewUtils showView(final View vew, final boolean fadeOut) {
		if (vew != null) {
			// The view is set visible right after the animation starts, so it shows for the
			// fade-in even if it was hidden before.
			Animation animation = AnimationUtils.loadAnimation(JwApplication.getInstance(),
					android.R.anim.fade_in);
			vew.startAnimation(animation);
			vew.setVisibility(View.VISIBLE);
		}
		return instance;
	}

	/**
	 * hide the view with a good animation
	 * 
	 * @param view
	 *            the target view
	 * @param listener
	 *            the callback listener
	 */
	public static void hideWithAnimation(final View view, AnimationEndCallback listener) {
		// Height and params are captured before the fade starts; a view not yet laid out has
		// height 0, so its collapse runs from 0 to 1.
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		final int height = view.getHeight();

		Animation fadeOut = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.fade_out);

		fadeOut.setAnimationListener(new CollapseAnimationListener(view, height, listener, lp));

		view.startAnimation(fadeOut);
	}

	public static OnClickListener getOnClickListener(View v) {
		// From API level 14 the listener sits inside View's ListenerInfo object; earlier levels
		// keep it directly in View.mOnClickListener.
		if (Build.VERSION.SDK_INT >= 14) {
			return getOnClickListenerCompat(v);
		} else {
			return getOnClickListenerLegacy(v);
		}
	}


	/**
	 * Any reflective failure is logged under the "Reflection" tag and yields null.
	 */
	private static OnClickListener getOnClickListenerLegacy(View view) {
		try {
			final Class<?> classView = Class.forName("android.view.View");
			final Field fieldMAttachInfo = classView.getDeclaredField("mOnClickListener");
			return (OnClickListener) fieldMAttachInfo.get(view);
		} catch (NoSuchFieldException e) {
			Log.e("Reflection", "No Such Field.");
			return null;
		} catch (IllegalAccessException e) {
			Log.e("Reflection", "Illegal Access.");
			return null;
		} catch (ClassNotFoundException e) {
			Log.e("Reflection", "Class Not Found.");
			return null;
		}
	}

	private static OnClickListener getOnClickListenerCompat(View view) {
		try {
			final Class<?> classView = Class.forName("android.view.View");
			final Field fieldMAttachInfo = classView.getDeclaredField("mListenerInfo");
			Object obj = null;
			if (fieldMAttachInfo != null) {
				fieldMAttachInfo.setAccessible(true);
				obj = fieldMAttachInfo.get(view);
			}

			final Class<?> listenerInfo = Class.forName("android.view.View$ListenerInfo");
			final Field fieldMOnClickListener = listenerInfo.getDeclaredField("mOnClickListener");
			// A null ListenerInfo object yields null rather than an exception.
			if (fieldMOnClickListener != null && obj != null) {
				return (OnClickListener) fieldMOnClickListener.get(obj);
			} else {
				return null;
			}
		} catch (NoSuchFieldException e) {
			Log.e("Reflection", "No Such Field.");
		} catch (IllegalAccessException e) {
			Log.e("Reflection", "Illegal Access.");
		} catch (ClassNotFoundException e) {
			Log.e("Reflection", "Class Not Found.");
		}
		return null;
	}
	
	/**
	 * Set the size of a ViewGroup
	 *
	 * @param group
	 *            the ViewGroup want to set
	 * @param width
	 *            the width
	 * @param height the height
	 */
	public static void setGroupSize( ViewGroup group, int width , int height){
		// The group must already have LayoutParams, because they are changed in place.
		ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
		// A zero in either dimension makes both wrap content; for example, 300 by 0 becomes
		// WRAP_CONTENT by WRAP_CONTENT.
		if (width == 0 || height == 0) {
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			layoutParams.width = width;
			layoutParams.height = height;
		}
		group.setLayoutParams(layoutParams);
	}

	/**
	 * Set the size of an imageView
	 * 
	 * @param imageView
	 *            the imageView want to set
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param isAdjustedBounds
	 *            set the width and height to Wrap Content
	 */
	public static void setImageSize(ImageView imageView, int width, int height,
			boolean isAdjustedBounds) {
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// isAdjustedBounds forces wrap content even for non-zero sizes, and 0 by 200 also becomes
		// wrap content in both dimensions.
		if (width == 0 || height == 0 || isAdjustedBounds) {
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			layoutParams.width = width;
			layoutParams.height = height;
		}
		imageView.setLayoutParams(layoutParams);
	}

}
