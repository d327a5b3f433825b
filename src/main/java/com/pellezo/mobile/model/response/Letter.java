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
	 * is read as a string, including "seq" and "createTimeLong". json2 must not be null.
	 */
	public Letter(JSONObject json2){
        if(json2.has("body")){
            body = json2.optString("body");
        }
        if(json2.has("sender")){
            sender = json2.optString("sender");
        }
        if(json2.has("receiver")){
            receiver = json2.optString("receiver");
        }
        if(json2.has("seq")){
            seq = json2.optString("seq");
        }
        if(json2.has("createTimeLong")){
            createTimeLong = json2.optString("createTimeLong");
        }
        if(json2.has("type")){
            type = json2.optString("type");
        }
        if(json2.has("readFlag")){
            readFlag = json2.optString("readFlag");
        }
        if(json2.has("msgType")){
            msgType = json2.optString("msgType");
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
