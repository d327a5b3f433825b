package com.pellezo.mobile.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the edit screens' contact text into the JSON the profile keeps: entries separated by
 * "@@@", each "type&&&value", become an array of {"p": type, "v": value}.
 */
public final class JsonHelper {

	private static final String ENTRY_SEPARATOR = "@@@";
	private static final String TYPE_SEPARATOR = "&&&";

	/** The array of all entries of a text. */
	public JSONArray encode(String text) {
		JSONArray array = new JSONArray();
		if (text == null) {
			return array;
		}
		for (String entry : text.split(ENTRY_SEPARATOR)) {
			if (entry.trim().length() == 0) {
				continue;
			}
			JSONObject object = new JSONObject();
			encodeInto(object, entry);
			array.put(object);
		}
		return array;
	}

	public JSONArray toJson(String text) {
		return encode(text);
	}

	/** Puts one "type&&&value" entry into the object as "p" and "v"; without a type, "p" is "". */
	public void encodeInto(JSONObject object, String entry) {
		int split = entry == null ? -1 : entry.indexOf(TYPE_SEPARATOR);
		String type = split < 0 ? "" : entry.substring(0, split);
		String value = entry == null ? "" : split < 0 ? entry : entry.substring(split + TYPE_SEPARATOR.length());
		try {
			object.put("p", type);
			object.put("v", value);
		} catch (JSONException e) {
			Logger.debugWithException("JsonHelper", "encodeInto", e);
		}
	}

	public void addEntry(JSONObject object, String entry) {
		encodeInto(object, entry);
	}
}
