package com.nostra13.a.b.d;

import java.util.Locale;

/**
 * Library adapter: universal-image-loader's ImageDownloader.Scheme under the obfuscated member
 * names the app calls ({@code a(uri)} ofUri, {@code c(uri)} crop), with the app's own
 * {@code date://} scheme (a timestamp drawn as a calendar icon by CalendarImageDownloader).
 */
public enum d {
	HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"),
	DRAWABLE("drawable"), DATE("date"), UNKNOWN("");

	private final String uriPrefix;

	d(String scheme) {
		uriPrefix = scheme + "://";
	}

	/** The scheme of the given URI, UNKNOWN when none matches. */
	public static d a(String uri) {
		if (uri != null) {
			for (d scheme : values()) {
				if (scheme != UNKNOWN && scheme.belongsTo(uri)) {
					return scheme;
				}
			}
		}
		return UNKNOWN;
	}

	private boolean belongsTo(String uri) {
		return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
	}

	/** The URI without its scheme prefix. */
	public String c(String uri) {
		if (!belongsTo(uri)) {
			throw new IllegalArgumentException(String.format(
					"URI [%1$s] doesn't have expected scheme [%2$s]", uri, uriPrefix));
		}
		return uri.substring(uriPrefix.length());
	}
}
