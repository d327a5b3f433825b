/*
 * Holds one purchasable service offer as read by ServiceListResponse, keeping every value, numeric
 * ones included, as a string. The accessor names do not match the field names: getPrice and
 * setPrice use price2, and getName and setName use the field named price. type has a setter but no
 * getter.
 */
package com.pellezo.mobile.model.response;

import java.io.Serializable;

/**
 * 服务项
 */
public final class ServiceItem implements Serializable {
	//私信/VIP
	private String type;
	//服务名称
	private String price;
	//服务等级
	private String level;
	//是否可以搜索用户
	private String search;
	//服务价格
	private String money;
	//私信数量/VIP时长
	private String amount;
	//最大单日评论数量
	private String maxCommentInDay;
	//最大单月评论数量
	private String maxCommentInMonth;
	//显示价格
	private String price2;



	public final String getPrice() {
		return price2;
	}

	public final void setPrice(String price) {
		this.price2 = price;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getSearch() {
		return search;
	}

	public final void setSearch(String search) {
		this.search = search;
	}

	/**
	 * ServiceListResponse sets this to "msg" or "vip" according to level.
	 */
	public final void setType(String type) {
		this.type = type;
	}

	public final String getName() {
		return price;
	}

	public final void setName(String name) {
		this.price = name;
	}

	public final String getMoney() {
		return money;
	}

	public final void setMoney(String money) {
		this.money = money;
	}

	public final String getAmount() {
		return amount;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	public final String getMaxCommentInDay() {
		return maxCommentInDay;
	}

	public final void setMaxCommentInDay(String maxCommentInDay) {
		this.maxCommentInDay = maxCommentInDay;
	}

	public final String getMaxCommentInMonth() {
		return maxCommentInMonth;
	}

	public final void setMaxCommentInMonth(String maxCommentInMonth) {
		this.maxCommentInMonth = maxCommentInMonth;
	}



}
