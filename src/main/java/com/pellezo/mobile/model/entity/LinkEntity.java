/*
 * A text entity for a shared link: a URL, title, summary and an optional cover image, on top of
 * the poster's text. getShareText and hasTitleOrCover derive display choices from these fields.
 * The parcel carries the TextEntity fields, then url, title, summary and cover.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LinkEntity extends TextEntity implements Serializable{
	
	public final static Parcelable.Creator<LinkEntity> CREATOR = new LinkEntityCreator();
	
    private String url;
    private String title;
    private String summary;
    private FeedImage cover;

    public LinkEntity() {
    }

    public LinkEntity(Parcel in) {
        super(in);
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getLinkUrl() {
        return getUrl();
    }

    /** The text shared with the link: the poster's text, else the link title. */
    public final String getShareText() {
        // getText never returns null, so only an empty post falls back to the title, and with no
        // title the result is "". Example: text "" and title "News" give "News".
        return TextUtils.isEmpty(getText()) ? (title == null ? "" : title) : getText();
    }

    public final FeedImage getCover() {
        return cover;
    }

    public final void setCover(FeedImage cover) {
        this.cover = cover;
    }

    public final boolean hasTitleOrCover() {
        // True for a non-empty title even when cover is null, or for a cover even when the title
        // is empty.
        return !TextUtils.isEmpty(title) || cover != null;
    }

    @Override
    public final void readFromParcel(Parcel in) {
        // Reads in the order writeToParcel writes.
        super.readFromParcel(in);
        url = in.readString();
        title = in.readString();
        summary = in.readString();
        cover = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeParcelable(cover, flags);
    }
}
