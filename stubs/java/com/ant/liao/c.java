package com.ant.liao;

import android.graphics.Bitmap;

/**
 * Stand-in for the GIF library's frame: the picture (a) and how long it shows, in ms (b).
 */
public class c {
	public Bitmap a;
	public int b;

	c(Bitmap image, int delay) {
		a = image;
		b = delay;
	}
}
