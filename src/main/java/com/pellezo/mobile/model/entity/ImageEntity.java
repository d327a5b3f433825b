/*
 * A text entity that also carries one FeedImage, written to the parcel after TextEntity's text and
 * geo.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ImageEntity extends TextEntity implements Serializable {
	
	public static final Parcelable.Creator<ImageEntity> CREATOR = new ImageEntityCreator();

	private FeedImage image;

	public ImageEntity() {
	}

	public ImageEntity(Parcel in) {
		super(in);
	}

	public final FeedImage getImage() {
		return image;
	}

	public final void setImage(FeedImage image) {
		this.image = image;
	}

	@Override
	public void readFromParcel(Parcel in) {
		// super runs first because the image follows the text fields in the parcel.
		super.readFromParcel(in);
		image = in.readParcelable(getClass().getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(image, flags);
	}

}
