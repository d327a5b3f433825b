/*
 * Turns a JSON object into a typed API response; fromJson just delegates to parse.
 */
package com.pellezo.mobile.api;

import org.json.JSONObject;

public interface JsonParser<T extends ApiResponse> {
    
    T parse(JSONObject jsonObject);

    default T fromJson(JSONObject jsonObject) {
        return parse(jsonObject);
    }
    
}
