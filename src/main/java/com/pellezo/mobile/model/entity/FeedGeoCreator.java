/*
 * Parcelable creator for FeedEntity.FeedGeo: rebuilding hands all reading to the FeedGeo(Parcel)
 * constructor, and newArray allocates a typed FeedGeo array.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedGeoCreator implements Parcelable.Creator
{
  FeedGeoCreator()
  {
  }

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new FeedEntity.FeedGeo(parcel);
  }

  @Override
  public final Object[] newArray(int i)
  {
    return new FeedEntity.FeedGeo[i];
  }

}
