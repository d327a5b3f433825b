package com.ant.liao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GIF library's decoder thread, written from its callers: start() decodes the
 * stream on this thread with the platform's Movie into frames FRAME_MS apart, then tells the
 * GifAction; e() steps to the next frame (round and round), d() is the current one, a() frees
 * them.
 */
public class b extends Thread {
	static final int FRAME_MS = 100;

	private final InputStream in;
	private final GifAction action;
	private final List<c> frames = new ArrayList<c>();
	private volatile int current = -1;

	public b(InputStream in, GifAction action) {
		this.in = in;
		this.action = action;
	}

	@Override
	public void run() {
		boolean ok = false;
		try {
			Movie movie = Movie.decodeStream(in);
			if (movie != null && movie.width() > 0 && movie.height() > 0) {
				int duration = Math.max(movie.duration(), 1);
				for (int t = 0; t < duration; t += FRAME_MS) {
					Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
					movie.setTime(t);
					movie.draw(new Canvas(frame), 0, 0);
					synchronized (frames) {
						frames.add(new c(frame, Math.min(FRAME_MS, duration - t)));
					}
				}
				ok = true;
			}
		} catch (RuntimeException e) {
			ok = false;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do with the stream
			}
		}
		if (action != null) {
			action.parseOk(ok, -1);
		}
	}

	/** The frame shown now, or null before the first e(). */
	public c d() {
		synchronized (frames) {
			return current < 0 || current >= frames.size() ? null : frames.get(current);
		}
	}

	/** Moves to the next frame and returns it; null while there are none. */
	public c e() {
		synchronized (frames) {
			if (frames.isEmpty()) {
				return null;
			}
			current = (current + 1) % frames.size();
			return frames.get(current);
		}
	}

	/** Frees the frames. */
	public void a() {
		synchronized (frames) {
			for (c frame : frames) {
				frame.a.recycle();
			}
			frames.clear();
			current = -1;
		}
	}
}
