package com.pellezo.mobile.api;

/**
 * One member of a bundle, such as a member of a chat group: user id, name and avatar.
 */
public final class BundleEntry {

	private final String id;
	private final String name;
	private final String avatar;

	public BundleEntry(String id, String name, String avatar) {
		this.id = id;
		this.name = name;
		this.avatar = avatar;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}
}
