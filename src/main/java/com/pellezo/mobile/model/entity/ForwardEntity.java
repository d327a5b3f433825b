package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcels the FeedEntity part first, then the forward text, then the forwarded Feed nested through
 * its own parcel code.
 */
@SuppressWarnings("serial")
public class ForwardEntity extends FeedEntity implements Serializable{
	
	public static final Parcelable.Creator<ForwardEntity> CREATOR = new ForwardEntityCreator();
	
    private String forwardText;
    private Feed originalFeed;
    
    public ForwardEntity() {
    }

    public ForwardEntity(Parcel in) {
        super(in);
    }

    public final String getForwardText() {
        return forwardText;
    }

    public final void setForwardText(String text) {
        this.forwardText = text;
    }

    public final Feed getOriginalFeed() {
        return originalFeed;
    }

    public final void setOriginalFeed(Feed originalFeed) {
        this.originalFeed = originalFeed;
    }

    @Override
    public final void readFromParcel(Parcel in) {
        // The super call must come first, because writeToParcel writes the base fields before
        // forwardText and originalFeed.
        super.readFromParcel(in);
        forwardText = in.readString();
        // The nested Feed brings its own entity with it, so one forward can carry a whole chain.
        originalFeed = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(forwardText);
        dest.writeParcelable(originalFeed, flags);
    }

}
