/*
 * Holds feed content for a forward: this forward's text, the feed it forwards and a chain of
 * earlier forwarders. buildContent joins the text with each chain entry and passes the result to
 * formatContent. The parcel carries the base fields, then forwardText and originalFeed, in that
 * order; the chain list is not written.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class ForwardEntity extends FeedEntity implements Serializable{
	
	public static final Parcelable.Creator<ForwardEntity> CREATOR = new ForwardEntityCreator();
	
    private String forwardText;
    private Feed originalFeed;
    /**
     * Final, and returned directly by getForwardUsers and getExtraContents, so callers fill the
     * chain through those getters.
     */
    private final List<ForwardUser> forwardUsers = new ArrayList<ForwardUser>();
    
    public ForwardEntity() {
    }

    public ForwardEntity(Parcel in) {
        super(in);
    }

    public final String getForwardText() {
        return forwardText;
    }

    public final void setForwardText(String text) {
        this.forwardText = text;
    }

    /** The forward chain: earlier forwarders and their text, shown after this forward's text. */
    public final List<ForwardUser> getForwardUsers() {
        return forwardUsers;
    }

    public final List<ForwardUser> getExtraContents() {
        return forwardUsers;
    }

    /** This forward's text followed by the chain as "//@name：text", with its markup as spans. */
    public final CharSequence buildContent(String text) {
        StringBuilder html = new StringBuilder(text == null ? "" : text);
        for (ForwardUser user : forwardUsers) {
            // Only the nickname is HTML-encoded; the content goes in as it is. Example: text "hi"
            // and one user "Ann" with "ok" give "hi//@Ann：ok".
            html.append("//@").append(TextUtils.htmlEncode(user.nickname == null ? "" : user.nickname))
                    .append("\uff1a").append(user.content == null ? "" : user.content);
        }
        return formatContent(html.toString());
    }

    public final CharSequence getSpannedText(String text) {
        return buildContent(text);
    }

    public final Feed getSourceFeed() {
        return originalFeed;
    }

    public final Feed getOriginalFeed() {
        return originalFeed;
    }

    public final void setOriginalFeed(Feed originalFeed) {
        this.originalFeed = originalFeed;
    }

    @Override
    public final void readFromParcel(Parcel in) {
        // The base fields come first, as in writeToParcel.
        super.readFromParcel(in);
        forwardText = in.readString();
        originalFeed = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(forwardText);
        dest.writeParcelable(originalFeed, flags);
    }

}
