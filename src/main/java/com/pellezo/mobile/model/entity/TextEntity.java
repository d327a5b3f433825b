/*
 * Base for feed content built around a text body and an optional FeedGeo location; ImageEntity and
 * LinkEntity extend it. Its parcel fields, text then geo, come right after FeedEntity's. The
 * subclasses append their own fields after these.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TextEntity extends FeedEntity implements Serializable {

    public static final Parcelable.Creator<TextEntity> CREATOR = new TextEntityCreator();
    private String text;
    private FeedGeo geo;

    public TextEntity() {
    }

    public TextEntity(Parcel in) {
        super(in);
    }

    public final String getText() {
        // Null text reads as "", so callers such as LinkEntity.getShareText need no null check.
        return text == null ? "" : text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final FeedGeo getGeo() {
        return geo;
    }

    public final void setGeo(FeedGeo geo) {
        this.geo = geo;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // The order must match writeToParcel: base fields, then text, then geo.
        super.readFromParcel(in);
        text = in.readString();
        geo = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeParcelable(geo, flags);
    }
}
