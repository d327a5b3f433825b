/*
 * Rebuilds an Education from a Parcel by assigning its fields directly in a fixed order, nine
 * strings then one int; a writer must match that sequence and those types exactly.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class EducationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        Education education = new Education();
        education.userId = source.readString();
        education.educationId = source.readString();
        education.schoolId = source.readString();
        education.school = source.readString();
        education.major = source.readString();
        education.degree = source.readString();
        education.startTime = source.readString();
        education.endTime = source.readString();
        education.otherDesc = source.readString();
        // flags is the only int and must be the last value written.
        education.flags = source.readInt();
        return education;
    }

    @Override
    public Object[] newArray(int size) {
        return new Education[size];
    }
}
