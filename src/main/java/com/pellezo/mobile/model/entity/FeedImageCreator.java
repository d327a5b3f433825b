/*
 * Parcelable creator that rebuilds a FeedEntity.FeedImage from a Parcel through its setters and
 * allocates typed FeedImage arrays.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedImageCreator implements Parcelable.Creator
{

  FeedImageCreator()
  {
  }

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    FeedEntity.FeedImage feedImage = new FeedEntity.FeedImage();
    // Parcel reads are positional, three strings and then two ints, so this order must follow the
    // order in which the image fields were written.
    feedImage.setUrl(parcel.readString());
    feedImage.setThumbUrl(parcel.readString());
    feedImage.setLargeUrl(parcel.readString());
    feedImage.setWidth(parcel.readInt());
    feedImage.setHeight(parcel.readInt());
    return feedImage;
  }

  @Override
  public final Object[] newArray(int i)
  {
    return new FeedEntity.FeedImage[i];
  }
}
