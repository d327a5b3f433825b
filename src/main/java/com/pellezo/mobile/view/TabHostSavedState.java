package com.pellezo.mobile.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The saved state of a FragmentTabHost: the tag of the tab shown.
 */
class TabHostSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new TabHostSavedStateCreator();

    String curTab;

    TabHostSavedState(Parcelable superState) {
        super(superState);
    }

    TabHostSavedState(Parcel in, byte unused) {
        super(in);
        curTab = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(curTab);
    }
}
