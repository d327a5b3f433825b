package com.nostra13.universalimageloader.core.download;

import java.util.Locale;

/**
 * Not in the served universal-image-loader, whose {@link ImageDownloader.Scheme} lacks it: the
 * app's own {@code date://} scheme (a timestamp drawn as a calendar icon by CalendarImageDownloader).
 */
public final class DateScheme {

	private static final String URI_PREFIX = "date://";

	/** Whether the given URI has the date scheme; false for null. */
	public static boolean belongsTo(String uri) {
		return uri != null && uri.toLowerCase(Locale.US).startsWith(URI_PREFIX);
	}

	/** The URI without its scheme prefix. */
	public static String crop(String uri) {
		if (!belongsTo(uri)) {
			throw new IllegalArgumentException(String.format(
					"URI [%1$s] doesn't have expected scheme [%2$s]", uri, URI_PREFIX));
		}
		return uri.substring(URI_PREFIX.length());
	}
}
