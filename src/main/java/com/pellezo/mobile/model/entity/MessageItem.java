package com.pellezo.mobile.model.entity;

/**
 * One stored message notice (a row of the provider's message table): its message id, its type,
 * the time of its last update and its unread count.
 */
public final class MessageItem {
	private String id;
	private String category;
	private long time;
	private int count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
