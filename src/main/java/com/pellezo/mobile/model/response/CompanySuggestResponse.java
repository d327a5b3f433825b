/*
 * Parses a company suggestion reply into a list of IndustryInfo items. parse and parseBase both
 * run parseBody, which reads each element of the data array into a new IndustryInfo and appends
 * it. The list is created in the constructor, so getItems never returns null, and a second parse
 * appends to the earlier results.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.IndustryInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CompanySuggestResponse extends BaseResponse implements ApiResponse, JsonParser {

    private ArrayList<IndustryInfo> items;

    public CompanySuggestResponse(){
        items = new ArrayList<IndustryInfo>();
    }

    @Override
    public final ApiResponse parse(JSONObject json) {
        return parseBody(json);
    }

    @Override
    public final BaseResponse parseBase(JSONObject json) {
        return parseBody(json);
    }

    private CompanySuggestResponse parseBody(JSONObject json)
    {
        // The super call is needed because parseBase is overridden here to reach parseBody, so a
        // plain call would recurse.
        super.parseBase(json);
        JSONArray array = json.optJSONArray("data");
        if(array != null) {
            try {

                for(int i = 0 ; i < array.length() ; i++) {
                    // An element that is not a JSON object makes the cast throw, and the catch
                    // then ends the loop, keeping the items added before it.
                    JSONObject obj = (JSONObject)array.get(i);
                    IndustryInfo info = new IndustryInfo();
                    info.parseJson(obj);
                    items.add(info);
                }

            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return this;
    }

    public final ArrayList<IndustryInfo> getItems() {
        return items;
    }
}
