/*
 * Extends ImageEntity with a video duration, video URL, page URL and video id, and parcels them
 * after the superclass fields. Several methods are aliases onto other storage. The status getters
 * and setType read or write duration, and setUri writes videoUrl. setVersion writes the inherited
 * source, setContent writes the inherited text, and both cover getters return the inherited image.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoEntity extends ImageEntity {
    /** 视频时间 */
    private int duration;
    /** 视频地址 */
    private String videoUrl;
    private String pageUrl;
    /**
     * The platform looks up this CREATOR field when unparcelling the class.
     */
    public static final Parcelable.Creator<VideoEntity> CREATOR = new VideoEntityCreator();

    public VideoEntity() {
        super();
    }

    public VideoEntity(Parcel source) {
        // This constructor reads nothing itself beyond what super(source) does.
        super(source);
    }

    private String videoId;

    public final String getVideoId() {
        return videoId;
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** The upload state, stored in the duration column. */
    public final int getVideoStatus() {
        return getDuration();
    }

    public final int getStatus() {
        return getDuration();
    }

    /**
     * The given status is stored as the duration, so getDuration, getStatus and getVideoStatus all
     * return it.
     */
    public final void setType(int status) {
        setDuration(status);
    }

    public final void setUri(String uri) {
        setVideoUrl(uri);
    }

    public final void setVersion(String version) {
        setSource(version);
    }

    public final void setContent(String content) {
        setText(content);
    }

    public final FeedImage getCover() {
        return getImage();
    }

    public final FeedImage getCovers() {
        return getImage();
    }

    public final String getPicUrl() {
        // Returns null when no image is set, otherwise the image's getUrl value.
        return getImage() != null ? getImage().getUrl() : null;
    }

    public final int getDuration() {
        return duration;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * @return the videoUrl
     */
    public final String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * @param videoUrl the videoUrl to set
     */
    public final void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * @return the pageUrl
     */
    public final String getPageUrl() {
        return this.pageUrl;
    }

    /**
     * @param pageUrl the pageUrl to set
     */
    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Must read in the same order writeToParcel writes: the superclass fields first, then
     * videoUrl, then pageUrl, then duration, then videoId.
     */
    @Override
    public final void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.videoUrl = source.readString();
        this.pageUrl = source.readString();
        this.duration = source.readInt();
        this.videoId = source.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Superclass fields are written first, and the four video fields follow. A new field must
        // be added at the same position here and in readFromParcel.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.videoUrl);
        parcel.writeString(this.pageUrl);
        parcel.writeInt(this.duration);
        parcel.writeString(this.videoId);
    }

}
