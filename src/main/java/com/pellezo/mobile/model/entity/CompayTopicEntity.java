/*
 * Carries a topic title, summary and view count directly on a NewsEntity and parcels them after
 * the parent's data in title, summary, views order; unlike CompanyTopicEntity it offers no
 * accessors for them.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CompayTopicEntity extends NewsEntity {

    public CompayTopicEntity() {
        super();
    }

    public CompayTopicEntity(byte marker) {
    }

    private String topicSummary;
    private int topicViews;
    private String topicTitle;

    public static final Parcelable.Creator<CompayTopicEntity> CREATOR = new CompayTopicEntityCreator();

    /**
     * Being final, this read order cannot be changed by a subclass, so it stays in step with
     * writeToParcel.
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
