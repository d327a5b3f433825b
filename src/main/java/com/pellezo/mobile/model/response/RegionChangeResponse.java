/*
 * Parses a region change reply into three things: the changed country ids, the changed country and
 * province pairs, and a data version. After the base fields are read, each list is filled from its
 * array inside "data", and version is read last.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RegionChangeResponse extends BaseResponse implements
        ApiResponse, JsonParser {
	
	private ArrayList<Integer> countryIds = new ArrayList<Integer>();	// changed country id list
	
	private ArrayList<ProvinceChange> provinceChanges = new ArrayList<ProvinceChange>();	// changed province id list
	
	private int version = -1;	// region data version
	
	@Override
	public final ApiResponse parse(JSONObject json){
		return parseBody(json);
	}

	@Override
	public final BaseResponse parseBase(JSONObject json) {
		return parseBody(json);
	}
	
	private RegionChangeResponse parseBody(JSONObject json){
		super.parseBase(json);
		JSONObject data = json.optJSONObject("data");
		// When "data" is absent nothing below runs and version stays -1. If data is present but
		// has no "version", optInt sets version to 0 instead.
		if(data != null){
			try {
			    
			    JSONArray countryChangeSetArray = data.optJSONArray("countryChangeSet");
			    if(countryChangeSetArray != null){
			    	for(int i=0; i<countryChangeSetArray.length(); i++){
			    		// getInt throws for a value that is not a number. The catch below then
			    		// skips the province list and the version, so version stays -1 and the ids
			    		// added so far are kept. Neither list is ever cleared, so a second parse
			    		// on one instance appends to them.
			    		countryIds.add(countryChangeSetArray.getInt(i));
			    	}
			    }
			    
			    JSONArray provinceChangeArray = data.optJSONArray("provinceChangeArray");
                if (provinceChangeArray != null) {
                    for (int i = 0; i < provinceChangeArray.length(); i++) {
                        JSONObject provinceChangeObj = provinceChangeArray
                                .optJSONObject(i);
                        ProvinceChange provinceChange = new ProvinceChange();
                        // An element that is not an object, such as a bare number, is skipped. It
                        // adds nothing, so the list can be shorter than the array.
                        if (provinceChangeObj != null) {
                        	provinceChange.setCountryId(provinceChangeObj.optInt("countryId"));
                        	provinceChange.setProvinceId(provinceChangeObj.optInt("provinceId"));
                        	provinceChanges.add(provinceChange);
                        }
                    }
                }
			    
				version = data.optInt("version");
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return this;
	}

	public final ArrayList<Integer> getCountryIds() {
		return countryIds;
	}

    public final ArrayList<ProvinceChange> getProvinceChanges() {
        return provinceChanges;
    }

	public final int getVersion() {
		return version;
	}
}
