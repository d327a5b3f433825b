package com.tencent.mapapi.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the map SDK's overlay item: a point with a title and a snippet, parcelable through
 * OverlayItemCreator.
 */
public class OverlayItem implements Parcelable {
	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<OverlayItem> CREATOR = new OverlayItemCreator();

	final GeoPoint point;
	final String title;
	final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	OverlayItem(Parcel parcel) {
		this(new GeoPoint(parcel.readInt(), parcel.readInt()), parcel.readString(), parcel.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(point.getLatitudeE6());
		out.writeInt(point.getLongitudeE6());
		out.writeString(title);
		out.writeString(snippet);
	}
}
