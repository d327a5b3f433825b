/*
 * Rebuilds ChatMessage objects from a Parcel by passing the parcel to ChatMessage's own Parcel
 * constructor, and allocates typed arrays.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatMessageCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new ChatMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new ChatMessage[size];
    }

}
