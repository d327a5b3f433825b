/*
 * Reads which sign-in methods an account has bound. Both parse entry points hand off to one
 * private parser, which first lets the base class read the common reply fields. It then copies the
 * "data.myAccounts" object into the mobile, email and two social-binding strings, a main login
 * type and a password flag. If "data" or "myAccounts" is missing, every field keeps its Java
 * default, so mainType stays 0 rather than -1.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

/**
 * 已绑定帐号信息
 */
public class AccountBindingResponse extends BaseResponse implements ApiResponse, JsonParser {

	private String renren;//人人绑定信息
	private String sinaweibo;//微博绑定信息
	private String email;
	private String mobile;		
	private int mainType;//登陆方式（主帐号），缺省为-1
	private boolean passwordSet;//是否设置过密码,false没有,true有
	
	
	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseJson(json);
	}
	
	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseJson(json);
	}

	private AccountBindingResponse parseJson(JSONObject json) {
		super.parseResponse(json);
		
		JSONObject jo = json.optJSONObject("data");
		if(jo != null)
		{
			JSONObject myaccount = jo.optJSONObject("myAccounts");
			if(myaccount != null)
			{
				mobile = myaccount.optString("mobile");
				email = myaccount.optString("email");
				sinaweibo = myaccount.optString("sinaweibo");
				renren = myaccount.optString("renren");
				// mainType becomes -1 only when the key is absent. A present value is parsed from
				// its string form, so a non-numeric value such as "x" throws NumberFormatException
				// out of parse.
				mainType = myaccount.has("mainType") ? Integer.parseInt(myaccount.optString("mainType")) : -1;
				// Only the exact text "1" marks a password as set; "0", "true" or a missing key
				// all give false.
				passwordSet = "1".equals(myaccount.optString("setPassword")) ? true : false;
			}
		}
		return this;
	}

	public final void setRenren(String renren) {
		this.renren = renren;
	}

	public final String getRenren() {
		return renren;
	}

	public final String getMobile() {
		return mobile;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final String getEmail() {
		return email;
	}

	public final String getSinaweibo() {
		return sinaweibo;
	}

	public final void setSinaweibo(String sinaweibo) {
		this.sinaweibo = sinaweibo;
	}

	public final boolean isPasswordSet() {
		return passwordSet;
	}

	public final void setPasswordSet(boolean passwordSet) {
		this.passwordSet = passwordSet;
	}

	public final int getMainType() {
		return mainType;
	}
}
