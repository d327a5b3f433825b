/*
 * Response model that carries an account string, which is publicly readable, plus a secret, a code
 * and an integer type. Each of these is written through its own setter.
 */
package com.pellezo.mobile.activity.account;

import com.pellezo.mobile.model.response.BaseResponse;

public final class AccountInfo extends BaseResponse {
	public String account;

	private String secret;

	private String code;
	private int type;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
