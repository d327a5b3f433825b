package com.pellezo.mobile.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display Helper
 * Get support for the device screen
 */
public final class DisplayHelper {

	/** The instance for this class */
	private static DisplayHelper instance;

	/** The density dpi of the device */
	private float density = 0.0f;

	/** The scale of the device */
	private float scale = 0.0f;

	/** Device metrics */
	private DisplayMetrics metrics = new DisplayMetrics();
	
	/** Screen width */
	private int screenWidth;
	
	/** Screen height */
	private int screenHeight;

	/**
	 * Private constructor of DisplayHelper
	 * 
	 */
	private DisplayHelper(final Context context) {
		// Metrics are read once, at the first getInstance, so the screen size stays as it was
		// then.
		metrics = context.getApplicationContext().getResources().getDisplayMetrics();
		density = (float) metrics.densityDpi;
		// Example: 480 dpi gives a scale of 3.0, and 160 dpi gives 1.0.
		scale = density / 160.0f;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels; 
	}

	/**
	 * Get the DisplayHelper instance
	 * 
	 * @return The DisplayHelper instance
	 */
	public static synchronized DisplayHelper getInstance(final Context context) {
		if (instance == null) {
			// Only the application context is passed in, so the singleton holds no activity.
			instance = new DisplayHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Get the density of the device
	 * 
	 * @return The device's density
	 */
	public float getDensity() {
		// Returns the raw dpi, not the scale.
		return density;
	}

	/**
	 * Turn a Dp length to Px on current device
	 * 
	 * @param dpLength the Dp length want to turn
	 * @return The Px length
	 */
	public int dpToPx(float dpLength) {
		// Adding 0.5 rounds to the nearest value for non-negative input. Example: 3dp at scale 1.5
		// is 4.5, plus 0.5 gives 5px.
		return (int) (dpLength * scale + 0.5f);
	}

	/**
	 * Turn a Px length to Dp on current device
	 * 
	 * @param pxLength the Px length want to turn
	 * @return The Dp length
	 */
	public int pxToDp(float pxLength) {
	    // Example: 100px at scale 3.0 is 33.3, plus 0.5 gives 33dp.
	    return (int) (pxLength / scale + 0.5f);
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Get the string of Display Association
	 * 
	 * @return The string of Display Association
	 */
	@Override
	public String toString() {
		return " dmDensityDpi:" + density;

	}
}
