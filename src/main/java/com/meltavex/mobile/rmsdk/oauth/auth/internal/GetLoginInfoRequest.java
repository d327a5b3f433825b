/*
 * Describes the "client.getLoginInfo" call for RequestBase: the annotated fields are sent as
 * required parameters, and getGenericType names the class the reply is parsed into.
 */
package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("client.getLoginInfo")
public class GetLoginInfoRequest extends RequestBase<GetLoginInfoResponse>{

    @RequiredParam("uniq_id")
    private String uniqId;
    @RequiredParam("caII_id")
    private String id;
    
    public GetLoginInfoRequest(String uniqId){
        super();
        this.uniqId = uniqId;
        // The second parameter is stamped with the current time in milliseconds, so each instance
        // carries a different value.
        id=String.valueOf(System.currentTimeMillis());
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public String getUniqId() {
        return uniqId;
    }

    @Override
    public Class<GetLoginInfoResponse> getGenericType() {
        return GetLoginInfoResponse.class;
    }
}
