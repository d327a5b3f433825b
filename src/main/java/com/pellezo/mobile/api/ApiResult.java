package com.pellezo.mobile.api;

/**
 * Api Call wrapper
 */
public final class ApiResult {
    
    com.a.a.a.r response;
    
    public ApiResult(com.a.a.a.r response) {
        this.response = response;
    }
    
}
