package com.pellezo.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one SharedPreferences file, read directly and written through one shared
 * editor that commit(), apply() or save() flushes. Per-user values live under "userId_key".
 */
public final class PreferenceUtil {

	private static final String NAME = "pellezo_pref";

	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

	/** Called once from JwApplication.onCreate before any other member. */
	public static void init(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	private static String userKey(String userId, String key) {
		return userId + "_" + key;
	}

	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static String getString(String userId, String key, String defValue) {
		return getString(userKey(userId, key), defValue);
	}

	public static String getUserString(String userId, String key, String defValue) {
		return getString(userKey(userId, key), defValue);
	}

	public static String getPreference(String key, String defValue) {
		return getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public static int getInt(String userId, String key, int defValue) {
		return getInt(userKey(userId, key), defValue);
	}

	public static long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public static long getLong(String userId, String key, long defValue) {
		return getLong(userKey(userId, key), defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public static boolean getBoolean(String userId, String key, boolean defValue) {
		return getBoolean(userKey(userId, key), defValue);
	}

	public static void putString(String key, String value) {
		editor.putString(key, value);
	}

	public static void putString(String userId, String key, String value) {
		putString(userKey(userId, key), value);
	}

	public static void putUserString(String userId, String key, String value) {
		putString(userKey(userId, key), value);
	}

	public static void putInt(String key, int value) {
		editor.putInt(key, value);
	}

	public static void putInt(String userId, String key, int value) {
		putInt(userKey(userId, key), value);
	}

	public static void putUserInt(String userId, String key, int value) {
		putInt(userKey(userId, key), value);
	}

	public static void putIntForUser(String userId, String key, int value) {
		putInt(userKey(userId, key), value);
	}

	public static void putLong(String key, long value) {
		editor.putLong(key, value);
	}

	public static void putLong(String userId, String key, long value) {
		putLong(userKey(userId, key), value);
	}

	public static void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public static void putBoolean(String userId, String key, boolean value) {
		putBoolean(userKey(userId, key), value);
	}

	public static void putUserBoolean(String userId, String key, boolean value) {
		putBoolean(userKey(userId, key), value);
	}

	/** Stores a value by its own type: String, Boolean, Integer, Long or Float (others as text). */
	public static void put(String key, Object value) {
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
	}

	public static void put(String userId, String key, Object value) {
		put(userKey(userId, key), value);
	}

	public static void putForUser(String userId, String key, Object value) {
		put(userKey(userId, key), value);
	}

	/** Clears the user's value under key (readers then get their default). */
	public static void putStringValue(String userId, String key) {
		remove(userKey(userId, key));
	}

	public static void remove(String key) {
		editor.remove(key);
	}

	public static void remove(String userId, String key) {
		remove(userKey(userId, key));
	}

	public static void removeForUser(String userId, String key) {
		remove(userKey(userId, key));
	}

	/**
	 * Done with the pending edits (StoryActivity, as it ends, after storing its page): writes them
	 * out, leaving none. What is stored stays, the login among it.
	 */
	public static void clear() {
		editor.commit();
	}

	public static boolean commit() {
		return editor.commit();
	}

	public static void apply() {
		editor.apply();
	}

	public static void save() {
		editor.commit();
	}
}
