package com.pellezo.mobile.model.response;

import org.json.JSONObject;

import java.io.Serializable;

public class Letter implements Serializable {
	
	public Letter(){};

	/** A message built here, e.g. one to forward: its type and body only. */
	public Letter(String type, String body) {
		this.type = type;
		this.body = body;
	}
	
	/**
	 * Each field is set only when its key is present, so an absent key leaves it null. Every value
	 * is read as a string, including "seq" and "createTimeLong". json must not be null.
	 */
	public Letter(JSONObject json){
        if(json.has("body")){
            body = json.optString("body");
        }
        if(json.has("sender")){
            sender = json.optString("sender");
        }
        if(json.has("receiver")){
            receiver = json.optString("receiver");
        }
        if(json.has("seq")){
            seq = json.optString("seq");
        }
        if(json.has("createTimeLong")){
            createTimeLong = json.optString("createTimeLong");
        }
        if(json.has("type")){
            type = json.optString("type");
        }
        if(json.has("readFlag")){
            readFlag = json.optString("readFlag");
        }
        if(json.has("msgType")){
            msgType = json.optString("msgType");
        }
	}

	private String body;
    private String sender;
    private String receiver;
    private String seq;
    private String createTimeLong;
    private String type;
    private String readFlag;
    private String msgType;
	
	public final String getBody() {
        return body;
    }

    public final String getSender() {
        return sender;
    }

    public final String getReceiver() {
        return receiver;
    }

    public final String getSeq() {
        return seq;
    }

    public final String getCreateTimeLong() {
        return createTimeLong;
    }

    public final String getType() {
        return type;
    }
}
