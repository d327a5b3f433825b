/*
 * Parcelable creator that rebuilds OverlayItem objects from a Parcel and allocates typed
 * OverlayItem arrays.
 */
package com.tencent.mapapi.map;

import android.os.Parcel;
import android.os.Parcelable;

final class OverlayItemCreator implements Parcelable.Creator {
	public OverlayItemCreator() {
		super();
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return new OverlayItem(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return new OverlayItem[size];
	}
}
