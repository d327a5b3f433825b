/*
 * A NewsEntity subtype with no fields of its own: its constructors and both parcel methods just
 * delegate to NewsEntity, while its own CREATOR lets Android rebuild a parcelled instance as this
 * class.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyNewsEntity extends NewsEntity {

    public CompanyNewsEntity() {
        super();
    }

    public static final Parcelable.Creator<CompanyNewsEntity> CREATOR = new CompanyNewsEntityCreator();

    public CompanyNewsEntity(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
