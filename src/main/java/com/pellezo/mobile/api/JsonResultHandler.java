package com.pellezo.mobile.api;

import org.json.JSONObject;

public abstract class JsonResultHandler implements ResultHandler {

	public boolean isCancelled() {
		return false;
	}
	
	  /**
     * Fired when the process has failed.
     *
     * @param error  the underlying cause of the failure
     * @param response  the JSONObject response, if any
     */
    public abstract void onFailure(Throwable error, JSONObject response);
    
	@Override
	public void onFailure(Throwable error, String response) {
		onFailure(error, (JSONObject) null);
	}
	
	 /**
     * Fired when the process has succeeded.
     *
     * @param response  a JSONObject containing the fully loaded result
     */
    public abstract void onSuccess(JSONObject response);


}
