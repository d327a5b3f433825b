package com.pellezo.mobile.util;

/**
 * Which characters a person's name may hold: letters of any script, spaces, and the dots and
 * hyphens of foreign names.
 */
public final class CharFilter {

	private static final String ALLOWED_MARKS = " ·•.-";

	private CharFilter() {
	}

	public static boolean isLegalName(String name) {
		if (name == null) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetter(c) && ALLOWED_MARKS.indexOf(c) < 0) {
				return false;
			}
		}
		return true;
	}

	public static boolean isLegalText(String text) {
		return isLegalName(text);
	}
}
