/*
 * Parses a list of Letter objects from data.letters after the NotifyResponse parent has read its
 * own fields; parse, parseJson and parseResponse all lead to the same method.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LetterListResponse extends NotifyResponse {
	private List<Letter> letters;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseLetterList(json);
	}

	@Override
	public final NotifyResponse parseJson(JSONObject json) {
		return parseLetterList(json);
	}

	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseLetterList(json);
	}

	private LetterListResponse parseLetterList(JSONObject json) {
		// Parent parsing runs first so that getStatus reflects this answer before the check below.
		super.parseJson(json);
		if (getStatus() == 0) {
			if (json.has("data") && !json.isNull("data")) {
				JSONObject data = json.optJSONObject("data");
				if (data.has("letters") && !data.isNull("letters")) {
					JSONArray ja = data.optJSONArray("letters");
					int length = ja.length();
					// Entries that are not objects are skipped; letters stays null unless status
					// is 0 and the array is present.
					letters = new ArrayList<Letter>();
					for (int i = 0; i < length; i++) {
						JSONObject letterJson = ja.optJSONObject(i);
						if (letterJson == null) {
							continue;
						}
						letters.add(new Letter(letterJson));
					}
				}
			}
		}
		return this;
	}

	public final List<Letter> buildEntity() {
		return letters;
	}

}
