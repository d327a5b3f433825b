/*
 * Rebuilds a Profession from a Parcel by assigning fields directly in a fixed order, ten strings
 * then one int; the writer must use the same order and types.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ProfessionCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        Profession profession = new Profession();
        profession.userId = source.readString();
        profession.professionId = source.readString();
        profession.companyId = source.readString();
        profession.companyLevel = source.readString();
        profession.company = source.readString();
        profession.title = source.readString();
        profession.department = source.readString();
        profession.startTime = source.readString();
        profession.endTime = source.readString();
        profession.workDesc = source.readString();
        // syncState is the only int and comes last; a missing or shifted write misaligns it.
        profession.syncState = source.readInt();
        return profession;
    }

    @Override
    public Object[] newArray(int size) {
        return new Profession[size];
    }
}
