/*
 * Holds one bundle as plain fields that are filled through setters and read through a few getters,
 * with no parsing of its own. getId and getUserId hold no values of their own: they return the
 * linkUrl and subtitle fields.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.BundleEntry;

import java.util.List;

/**
 * Plain holder for a bundle; items (a group's letters) and entries (a group's members) stay null
 * unless the answer has them.
 */
public final class ItemBundle {
	private int type;
	private int rank;
	private int count;
	private String label;
	private String title;
	private String subtitle;
	private String summary;
	private String linkUrl;
	private String imageUrl;
	private List<MessageItem> items;
	private BundleEntry[] entries;
	
	private String code;
	private String description;
	private String icon;
	
	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setType(int type) {
		this.type = type;
	}

	/** The id the server gave a saved item (sent as the bare "data" number). */
	public final String getId() {
		// Reads the same field as getLinkUrl, so whatever setLinkUrl stored is also returned here
		// as the id.
		return linkUrl;
	}

	public final String getUserId() {
		// Returns the subtitle field, so setSubtitle is what sets this value.
		return subtitle;
	}

	public final void setItems(List<MessageItem> items) {
		// Keeps the caller's list reference, so later changes to that list show through getItems.
		this.items = items;
	}

	public final void setEntries(BundleEntry[] entries) {
		this.entries = entries;
	}

	public final List<MessageItem> getItems() {
		return items;
	}

	public final BundleEntry[] getEntries() {
		return entries;
	}

	public final String getLinkUrl() {
		return linkUrl;
	}

	public final void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}
	
}
