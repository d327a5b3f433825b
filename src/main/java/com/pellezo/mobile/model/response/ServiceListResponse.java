/*
 * Parses the service price list into VIP offers and private-message offers, plus the user's
 * account info. parse and parseBase both run parseBody, which calls the BaseResponse parse first
 * and then reads data. When data is missing all three fields stay null. When data is present the
 * account and both lists are always created, even if info or services is absent.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务列表
 */
public final class ServiceListResponse extends BaseResponse implements
		ApiResponse,JsonParser {

	
	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseBody(json);
	}

	@Override
	public final BaseResponse parseBase(JSONObject json) {
		return parseBody(json);
	}
	/**
	 * 服务列表
	 */
	private List<ServiceItem> vipServices;
	/**
	 * 私信列表
	 */
	private List<ServiceItem> msgServices;
	/**
	 * 账户信息
	 */
	private AccountInfo account;



	public final List<ServiceItem> getVipServices() {
		return vipServices;
	}
	
	public final List<ServiceItem> getMsgServices() {
		return msgServices;
	}

	public final AccountInfo getAccount() {
		return account;
	}

	/**
	 * 解析服务列表JSON
	 * @param json
	 * @return
	 */
	private ServiceListResponse parseBody(JSONObject json) {
		// The super call keeps this class's own parseBase override from recursing into parseBody.
		super.parseBase(json);
		final JSONObject data=json.optJSONObject("data");
		if(data!=null){
			JSONObject info=data.optJSONObject("info");
			account=new AccountInfo();
			if(info!=null){
				account.setAmount(info.optString("myAmount"));
				account.setLevel(info.optString("myLevel"));
				account.setMoney(info.optString("myMoney"));
			}
			JSONArray services=data.optJSONArray("services");
			vipServices=new ArrayList<ServiceItem>();
			msgServices=new ArrayList<ServiceItem>();
			// The null check sits in the loop condition, so a missing services array just gives
			// two empty lists.
			for(int i=0;services!=null&&i<services.length();i++){
				JSONObject jo=services.optJSONObject(i);
				ServiceItem item=new ServiceItem();
				item.setName(jo.optString("name"));
				item.setMoney(jo.optString("money"));
				item.setLevel(jo.optString("level"));
				item.setAmount(jo.optString("amount"));
				item.setSearch(jo.optString("search"));
				item.setMaxCommentInDay(jo.optString("maxCommentInDay"));
				item.setMaxCommentInMonth(jo.optString("maxCommentInMonth"));
				item.setPrice(jo.optString("price"));
				// A level of "-1" marks a private-message offer, and any other level, including a
				// missing one, counts as VIP. For example, level "3" goes to vipServices.
				if("-1".equals(jo.optString("level"))){
					item.setType("msg");
					msgServices.add(item);
				}else{
					item.setType("vip");
					vipServices.add(item);
				}
			}
		}
		return this;
	}

}
