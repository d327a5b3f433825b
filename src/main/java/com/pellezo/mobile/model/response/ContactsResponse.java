/*
 * Parses a contacts reply into two maps keyed by user id, one from data.user and one from
 * data.vuser, plus the contextIds list and the top-level remain count. parse and parseBase both
 * run parseBody. getAllContacts merges the two maps on its first call and caches the result. Ask
 * for the merged map only after parsing, because a later parse does not rebuild the cache.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户联系列表
 */
public final class ContactsResponse extends BaseResponse  implements ApiResponse,JsonParser {
	
	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseBody(json);
	}

	@Override
	public final BaseResponse parseBase(JSONObject json) {
		return parseBody(json);
	}
	
	/**
	 * Entries read from data.user; null when that object is missing.
	 */
	private HashMap<String,ContactInfo> userContacts;

	private HashMap<String, ContactInfo> vuserContacts;

	/**
	 * Null when data is missing, and an empty array when data has no contextIds.
	 */
	private String[] contextIds;

	private HashMap<String,ContactInfo> allContacts;

	private int remain;
	/**
	 * 解析联系人信息JSON
	 * @param json
	 * @return
	 */
	private ContactsResponse parseBody(JSONObject json) {
		// The super call keeps this class's own parseBase override from recursing into parseBody.
		super.parseBase(json);
		JSONObject data = json.optJSONObject("data");
		// remain is read from the top level, not from data, so it is set even when data is
		// missing, and it is 0 when absent.
		remain=json.optInt("remain");
		if(data!=null){
			JSONObject user=data.optJSONObject("user");
			if(user!=null){
				userContacts=parseContacts(user);
			}
			JSONObject vuser=data.optJSONObject("vuser");
			if(vuser!=null){
				vuserContacts=parseContacts(vuser);
			}
			JSONArray contextIds = data.optJSONArray("contextIds");
			if(contextIds!=null){
				String[] cids=new String[contextIds.length()];
				for(int i=0,l=contextIds.length();i<l;i++){
					cids[i]=contextIds.optString(i);
				}
				this.contextIds=cids;
			}else{
				this.contextIds=new String[0];
			}
		}
		
		return this;
	}
	/**
	 * contextIds 数组
	 * @return
	 */
	public final String[] getContextIds() {
		return contextIds;
	}

	/** Contacts of the request the server did not take. */
	public final int getRemain() {
		return remain;
	}
	/**
	 * 解析联系人属性
	 * @param contacts
	 * @return
	 */
	private static HashMap<String, ContactInfo> parseContacts(JSONObject contacts) {
		HashMap<String, ContactInfo> entries = new HashMap<String, ContactInfo>();
		final Iterator<String> iterator = contacts.keys();
		String key;
		JSONObject contact;
		while (iterator.hasNext()) {
			key = iterator.next();
			// Values that are not JSON objects are skipped; each entry's userId is its map key.
			contact = contacts.optJSONObject(key);
			if (contact != null) {
				final ContactInfo entry = new ContactInfo();
				entry.setCompany(contact.optString("company"));
				entry.setTitle(contact.optString("title"));
				entry.setDepartment(contact.optString("department"));
				entry.setName(contact.optString("name"));
				entry.setHeadPic(contact.optString("headPic"));
				entry.setContactsName(contact.optString("contactsName"));
				// optBoolean and optInt give false and 0 when the field is missing.
				entry.setVip(contact.optBoolean("vip"));
				int followType=contact.optInt("followType");
				entry.setFollowType(followType);
				entry.setUserId(key);
				entries.put(key, entry);
			}
		}
		return entries;
	}

	/**
	 * 合并所有联系人
	 * @return
	 */
	public final HashMap<String, ContactInfo> getAllContacts() {
		if(allContacts==null){
			allContacts=new HashMap<String, ContactInfo>();
			if(userContacts!=null){
				allContacts.putAll(userContacts);
			}
			if(vuserContacts!=null){
				// vuser entries are put last, so for a key present in both maps the vuser contact
				// replaces the user one.
				allContacts.putAll(vuserContacts);
			}
		}
		return allContacts;
	}
	

}
