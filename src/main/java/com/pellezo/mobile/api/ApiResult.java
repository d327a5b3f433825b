/*
 * Wraps the loopj RequestHandle of a request that has been started.
 */
package com.pellezo.mobile.api;

import com.loopj.android.http.RequestHandle;

/**
 * Api Call wrapper
 */
public final class ApiResult {
    
    RequestHandle response;
    
    public ApiResult(RequestHandle response) {
        this.response = response;
    }
    
}
