package com.meltavex.mobile.rmsdk.lbstools;

/**
 * Base64 for the locate request's data; hands on to android.util.Base64 (no line breaks).
 */
public class Base64 {
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
