package com.pellezo.mobile.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies streams into files.
 */
public final class FileIo {

	private FileIo() {
	}

	/** Writes the stream into file (replacing it) and closes the stream; false on any failure. */
	public static boolean saveToFile(InputStream in, File file) {
		return copy(in, file);
	}

	/** Writes the stream into file and closes the stream; a failed copy leaves no file. */
	public static boolean copy(InputStream in, File file) {
		if (in == null || file == null) {
			return false;
		}
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			Logger.debugWithException("FileIo", "copy fail", e);
			try {
				in.close();
			} catch (IOException ignored) {
			}
			file.delete();
			return false;
		}
	}
}
