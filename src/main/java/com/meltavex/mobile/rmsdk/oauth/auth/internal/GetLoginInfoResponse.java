/*
 * Holds the reply to GetLoginInfoRequest, built by the JSON layer through the annotated
 * constructor, which maps each key to one field. Only headUrl has a setter; everything else is
 * fixed once parsed. LoginLogic.verify copies the ticket, uid, user name and head URL from it into
 * the stored UserInfo, while the session key, secret key, server time, login count and fill stage
 * are only readable through getters.
 */
package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

public class GetLoginInfoResponse extends ResponseBase{

    /**
     * Each parameter is filled from the JSON key in its annotation; uid, now, login_count and
     * fill_stage are read as long values.
     */
    @JsonCreator
    public GetLoginInfoResponse(@JsonProperty("uid") long uid,
            @JsonProperty("session_key") String sessionKey,
            @JsonProperty("ticket") String ticket,
            @JsonProperty("secret_key") String secretKey,
            @JsonProperty("user_name") String userName,
            @JsonProperty("head_url") String headUrl,
            @JsonProperty("now") long now,
            @JsonProperty("login_count") long loginCount,
            @JsonProperty("fill_stage") long fillStage){

        this.uid=uid;
        this.sessionKey=sessionKey;
        this.ticket=ticket;
        this.secretKey=secretKey;
        this.userName=userName;
        this.now=now;
        this.loginCount=loginCount;
        this.fillStage=fillStage;
        // headUrl goes through the setter, unlike the other fields, which are assigned directly.
        this.setHeadUrl(headUrl);
    }
    
    private long uid;
    private String sessionKey;
    private String ticket;
    private String secretKey;
    private String userName;
    private String headUrl;
    private long now;
    private long loginCount;
    private long fillStage;
    
    public long getUid() {
        return uid;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getTicket() {
        return ticket;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getUserName() {
        return userName;
    }

    public long getNow() {
        return now;
    }

    public long getLoginCount() {
        return loginCount;
    }

    public long getFillStage() {
        return fillStage;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GetLoginInfoResponse [uid=");
        builder.append(uid);
        builder.append(", sessionKey=");
        builder.append(sessionKey);
        builder.append(", ticket=");
        builder.append(ticket);
        builder.append(", secretKey=");
        builder.append(secretKey);
        builder.append(", userName=");
        builder.append(userName);
        builder.append(", now=");
        builder.append(now);
        builder.append(", loginCount=");
        builder.append(loginCount);
        builder.append(", fillStage=");
        builder.append(fillStage);
        builder.append("]");
        return builder.toString();
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

}
