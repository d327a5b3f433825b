package com.pellezo.mobile.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds TabHostSavedState instances from a parcel, and arrays of them.
 */
final class TabHostSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TabHostSavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TabHostSavedState[size];
    }
}
