/*
 * Adds a topic title, summary and view count to a company news item. It appends them to the parcel
 * after the parent's data and reads them back in the same order: title, summary, views. The
 * forward user id and name have accessors but are not parcelled.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公司发表的话题
 * 
 */
public class CompanyTopicEntity extends CompanyNewsEntity {

	public static final Parcelable.Creator<CompanyTopicEntity> CREATOR = new CompanyTopicEntityCreator();

	/**
	 * 话题摘要
	 */
	private String topicSummary;

	/**
	 * 话题浏览量
	 */
	private int topicViews;

	/**
	 * 话题标题
	 */
	private String topicTitle;
	private String forwardUserId;
	private String forwardUserName;

	public CompanyTopicEntity() {
		super();
	}

	public CompanyTopicEntity(Parcel parcel) {
		super(parcel);
	}

	public final String getForwardUserId() {
		return forwardUserId;
	}

	public final void setForwardUserId(String forwardUserId) {
		this.forwardUserId = forwardUserId;
	}

	public final String getForwardUserName() {
		return forwardUserName;
	}

	public final void setForwardUserName(String forwardUserName) {
		this.forwardUserName = forwardUserName;
	}

	public final String getTopicTitle() {
		return topicTitle;
	}

	public final void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public final String getTopicSummary() {
		return topicSummary;
	}

	public final void setTopicSummary(String us) {
		this.topicSummary = us;
	}

	public final int getTopicViews() {
		return topicViews;
	}

	public final void setTopicViews(int i) {
		this.topicViews = i;
	}

	/**
	 * Must run after the parent's read so the parcel position matches writeToParcel, which writes
	 * the parent's data first.
	 */
	@Override
	public final void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		topicTitle = parcel.readString();
		topicSummary = parcel.readString();
		topicViews = parcel.readInt();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeString(topicTitle);
		parcel.writeString(topicSummary);
		parcel.writeInt(topicViews);
	}
}
