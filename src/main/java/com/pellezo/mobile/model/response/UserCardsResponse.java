/*
 * Parses a reply about a user's account and business cards. The base fields come first, then a
 * UserProfile built from "data" and its "myAccounts" object, and then two card lists split from
 * the "cards" array. A card with a non-empty source image goes to verifiedCards, and any other
 * card goes to cards. The class, parseCards and the two list fields are open to subclasses, and
 * both parse entry points go through parseCards.
 */
package com.pellezo.mobile.model.response;

import android.text.TextUtils;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCardsResponse extends BaseResponse implements
		ApiResponse, JsonParser {	
	
	/**
	 * Set to a new profile on every parse where "data" is an object, even when "myAccounts" is
	 * absent.
	 */
	private UserProfile account;
	protected ArrayList<User> verifiedCards;
	protected ArrayList<User> cards;
	
	@Override
	public ApiResponse parse(JSONObject json){
		return parseCards(json);
	}
	
	@Override
	public BaseResponse parseBase(JSONObject json) {		
		return parseCards(json);
	}
	
	public UserCardsResponse parseCards(JSONObject json) {
		try {
			super.parseBase(json);
			JSONObject data = json.optJSONObject("data");
			if(data != null){
				
				//pars account dscription
				UserProfile profile = new UserProfile();
				// Each key goes to the setter beside it exactly as written. For example, the
				// "token" value goes to setHeadUrl and "username" goes to setUserId. Code that
				// reads the profile has to use this same pairing.
				profile.setHeadUrl(data.optString("token"));
				profile.setTitle(data.optString("userId"));
				profile.setUserId(data.optString("username"));
				profile.setToken(data.optString("verifyCode"));
				profile.setDepartment(data.optString("countryCode"));
				profile.setCompany(data.optString("timestamp"));
				
				profile.setGender(data.optString("setPassword"));
				profile.setAge(data.optInt("isComplete"));
				// isFirst is given an explicit default of 0; the other optInt reads here also give
				// 0 when the key is missing.
				profile.setScore(data.optInt("isFirst",0));
				profile.setStatus(data.optInt("filledindustry"));
				
				// Without "myAccounts" the ten profile values below are not set, while the values
				// above are still stored.
				if(data.optJSONObject("myAccounts") != null){
					profile.setSignature(data.optJSONObject("myAccounts").optString("mobile"));
					profile.setAvatar(data.optJSONObject("myAccounts").optString("renren"));
					profile.setLocation(data.optJSONObject("myAccounts").optString("company"));
					profile.setCity(data.optJSONObject("myAccounts").optString("industry"));
					profile.setRegion(data.optJSONObject("myAccounts").optString("province"));
					profile.setEmail(data.optJSONObject("myAccounts").optString("city"));
					profile.setPhone(data.optJSONObject("myAccounts").optString("head_tiny"));
					profile.setWebsite(data.optJSONObject("myAccounts").optString("head_large"));
					profile.setNickname(data.optJSONObject("myAccounts").optString("job"));
					profile.setRemark(data.optJSONObject("myAccounts").optString("department"));
				} 
				this.account = profile;
                
                //parse cards: those with a source image are verified
                JSONArray verifiedCardsJsonArray = data.optJSONArray("cards");
                // Both lists are created only when "cards" is an array. Without it, verifiedCards
                // and cards stay null or keep the lists from an earlier parse.
                if (verifiedCardsJsonArray != null) {
                    verifiedCards = new ArrayList<User>();
                    cards = new ArrayList<User>();
                    
                    for (int i = 0, len = verifiedCardsJsonArray.length(); i < len; i++) {
                        // An element that is not an object throws JSONException, which is caught
                        // at the end. Both lists then hold only the cards that came before it.
                        JSONObject cardJson = verifiedCardsJsonArray.getJSONObject(i);
                        User user = new User();
                        
                        // sourceImg must be both present and non-empty, so a card with
                        // "sourceImg": "" goes to cards, not verifiedCards.
                        if(cardJson.has("sourceImg") && !TextUtils.isEmpty(cardJson.optString("sourceImg"))){
                            user.setCardId(cardJson.optString("id"));
                            user.setAddress(cardJson.optString("address"));
                            user.setTitle(cardJson.optString("title"));
                            user.setCompany(cardJson.optString("company"));
                            user.setDepartment(cardJson.optString("department"));
                            if(cardJson.optJSONArray("email") != null)
                                user.setEmail(cardJson.optJSONArray("email").toString());
                            if(cardJson.optJSONArray("mobile") != null)
                                user.setMobile(cardJson.optJSONArray("mobile").toString());
                            user.setDisplayName(cardJson.optString("name")); 
                            // Only verified cards keep the source image, which is stored in the
                            // remark field.
                            user.setRemark(cardJson.optString("sourceImg"));
                            
                            verifiedCards.add(user);
                        }else{

                            user.setCardId(cardJson.optString("id"));
                            user.setAddress(cardJson.optString("address"));
                            user.setTitle(cardJson.optString("title"));
                            user.setCompany(cardJson.optString("company"));
                            user.setDepartment(cardJson.optString("department"));
                            if(cardJson.optJSONArray("email") != null)
                                user.setEmail(cardJson.optJSONArray("email").toString());
                            if(cardJson.optJSONArray("mobile") != null)
                                user.setMobile(cardJson.optJSONArray("mobile").toString());
                            user.setDisplayName(cardJson.optString("name"));      
                            
                            cards.add(user);
                        }
                    }
                }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	public final UserProfile getAccount() {
		return account;
	}

	public final ArrayList<User> getVerifiedCards() {
        return verifiedCards;
    }

    public final ArrayList<User> getCards() {
		return cards;
	}

}
