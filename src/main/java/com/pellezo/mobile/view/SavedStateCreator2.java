package com.pellezo.mobile.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds FragmentTabHost$SavedState instances from a parcel, and arrays of them.
 */
final class SavedStateCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FragmentTabHost$SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FragmentTabHost$SavedState[size];
    }
}
