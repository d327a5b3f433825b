/*
 * Turns the "data" object of a reply, a map from numeric keys to names, into a list of School
 * entries, after the base fields are parsed. Both parse entry points share parseEntries and return
 * this instance.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.School;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class KeyValueResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	
	/**
	 * Created once in the constructor and never cleared, so parsing twice on one instance appends
	 * the second reply's entries after the first's.
	 */
	ArrayList<School> entries;
	
	public KeyValueResponse(){
		entries = new ArrayList<School>();
	}
	
	@Override
	public final ApiResponse parse(JSONObject json){
		return parseEntries(json);
	}

	@Override
	public final BaseResponse parseBase(JSONObject json) {
		return parseEntries(json);
	}
	
	private KeyValueResponse parseEntries(JSONObject json){
		super.parseBase(json);
		JSONObject entriesJson = json.optJSONObject("data");
		if(entriesJson != null){
			
			try {
				Iterator<String> it = entriesJson.keys();
				if(it != null){
					while(it.hasNext()){
						String key = it.next();
						String value = entriesJson.optString(key);
						
						// each key is a numeric id mapped to its name
						School school = new School();
                        // A key that is not an integer throws NumberFormatException, which is
                        // caught below. That ends the loop but keeps the entries added so far. For
                        // example, {"7":"North"} gives id 7 with name North.
                        school.setSchoolId(Integer.parseInt(key));
                        school.setName(value);
						entries.add(school);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public final ArrayList<School> getEntries(){
		return entries;
	}
}
