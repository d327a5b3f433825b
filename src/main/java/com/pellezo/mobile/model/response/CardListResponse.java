/*
 * Parses a card list reply: status and message come from the top level, then data.result and
 * data.cards are read, and each card goes into one of two User lists depending on whether it has a
 * non-empty sourceImg. parse, parseCards and parseBase all call the same parse, so each entry
 * point fills the same fields and returns this instance. The two lists are replaced only when
 * data.cards is an array; otherwise they are left as they were.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.model.entity.User;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CardListResponse extends UserCardsResponse {

	private int result;

	@Override
	public CardListResponse parse(JSONObject jsonObject) {
		// A null object changes nothing, so a fresh instance keeps the base status of -1.
		if (jsonObject != null) {
			setStatus(jsonObject.optInt("status"));
			setMessage(jsonObject.optString("message"));
			JSONObject json = jsonObject.optJSONObject("data");
			if (json != null) {
				// result becomes 0 when the key is absent.
				result = json.optInt("result");
				JSONArray jsonArray = json.optJSONArray("cards");
				if (jsonArray != null) {
					// Both lists are rebuilt from scratch, so cards from an earlier parse do not
					// carry over.
					verifiedCards = new ArrayList<User>();
					cards = new ArrayList<User>();
					try {
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject card = jsonArray.getJSONObject(i);
							User user = new User();
							// A card goes to cards when sourceImg is missing or empty, and to
							// verifiedCards otherwise, where that value is also kept as the
							// remark; e.g. sourceImg "" goes to cards and a non-empty sourceImg
							// goes to verifiedCards.
							if (!card.has("sourceImg")
									|| TextUtils.isEmpty(card
											.optString("sourceImg"))) {
								user.setCardId(card.optString("id"));
								user.setAddress(card.optString("address"));
								user.setTitle(card.optString("title"));
								user.setCompany(card.optString("company"));
								user.setDepartment(card.optString("department"));
								if (card.has("email")) {
									user.setEmail(card.optJSONArray("email")
											.toString());
								}
								if (card.has("mobile")) {
									user.setMobile(card.optJSONArray("mobile")
											.toString());
								}
								user.setDisplayName(card.optString("name"));
								cards.add(user);
							} else {
								user.setCardId(card.optString("id"));
								user.setAddress(card.optString("address"));
								user.setTitle(card.optString("title"));
								user.setCompany(card.optString("company"));
								user.setDepartment(card.optString("department"));
								if (card.has("email")) {
									user.setEmail(card.optJSONArray("email")
											.toString());
								}
								if (card.has("mobile")) {
									user.setMobile(card.optJSONArray("mobile")
											.toString());
								}
								user.setDisplayName(card.optString("name"));
								user.setRemark(card.optString("sourceImg"));
								verifiedCards.add(user);
							}
						}
					} catch (Exception e) {
						// An exception from any card, for example getJSONObject on an element that
						// is not an object, ends the loop; cards already added stay in their lists
						// and this is still returned.
						e.printStackTrace();
					}
				}
			}
		}
		return this;
	}

	@Override
	public UserCardsResponse parseCards(JSONObject jsonObject) {
		return parse(jsonObject);
	}

	@Override
	public BaseResponse parseBase(JSONObject jsonObject) {
		return parse(jsonObject);
	}

	public int getResult() {
		return result;
	}

}
