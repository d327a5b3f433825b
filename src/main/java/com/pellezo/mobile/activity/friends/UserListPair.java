/*
 * Serializable holder for a people list and a company list. It keeps the exact references passed
 * to the constructor, with no copy and no null check, and exposes them through final getters.
 */
package com.pellezo.mobile.activity.friends;

import com.pellezo.mobile.model.entity.BaseUser;

import java.io.Serializable;
import java.util.List;

/**
 * a pair container of user list
 * 
 */
public class UserListPair implements Serializable {
	/**
	 * Package-visible, so code in this package can replace either list directly.
	 */
	List<BaseUser> people;
	List<BaseUser> companies;

	public UserListPair(List<BaseUser> people, List<BaseUser> companies) {
		super();
		this.people = people;
		this.companies = companies;
	}

	public final List<BaseUser> getPeople() {
		return people;
	}

	public final List<BaseUser> getCompanies() {
		return companies;
	}

}
