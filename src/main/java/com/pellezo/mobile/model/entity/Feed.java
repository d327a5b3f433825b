/*
 * Wraps one feed item: its id, owner, numeric type and a FeedEntity that holds the content, plus
 * display text derived from that entity. timestamp and source build their text once from the
 * entity and cache it in transient fields. For a NewsEntity they pick its news fields, unless the
 * type is 14, 21 or 7. compareTo sorts by the id read as a number. writeToParcel and the Parcel
 * constructor share one field order. A ValueListener set through setCallback receives the values
 * passed to notifyCallback or releaseCallback.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedUtils;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Feed implements Parcelable, Serializable ,Comparable {

    public static final Parcelable.Creator<Feed> CREATOR = new FeedCreator();
    private String feedId;
    private String userId;
    private int type;
    private long indexing;
    private boolean showProfile = false;
    /**
     * timestamp, source and several getters read this entity, and timestamp and source need it to
     * be non-null.
     */
    protected FeedEntity entity;
    private String resourceType;
    /**
     * Caches for timestamp and source. Being transient, they are dropped by Java serialization and
     * rebuilt on the next call, since both methods test for null.
     */
    protected transient CharSequence timeText;
    protected transient CharSequence sourceText;
    private ValueListener callback;
    
    
    // Orders feeds by numeric id, larger ids first
    @Override
    public int compareTo(Object o){
		// An empty or non-digit id counts as 0. A null argument gives 1. Example: this "5" against
		// other "9" gives a positive result, so this sorts after the other.
		Feed newItem = (Feed)o;
		int result;
		if (newItem == null) {
			result = 1;

		} else {
			long newFeedId = 0;
			long thisFeedId = 0;

			// A digit string too long for a long, such as 20 digits, makes parseLong throw
			// NumberFormatException.
			if (!TextUtils.isEmpty(this.feedId)
					&& TextUtils.isDigitsOnly(this.feedId)) {
				thisFeedId = Long.parseLong(this.feedId);
			}

			if (newItem != null && !TextUtils.isEmpty(newItem.feedId)
					&& TextUtils.isDigitsOnly(newItem.feedId)) {
				newFeedId = Long.parseLong(newItem.feedId);
			}
			// Both ids are zero or positive, so the subtraction cannot overflow. Its sign is then
			// folded to 1, -1 or 0.
			long diff = newFeedId - thisFeedId;
			result = diff > 0 ? 1 : (diff < 0 ? -1 : 0);
		}

		return result;
	}

    public Feed(int type) {
        this.type = type;
    }

    /**
     * Reads type, userId, feedId and entity, in the order writeToParcel writes them. indexing,
     * showProfile, resourceType and callback keep their defaults on this side.
     */
    public Feed(Parcel in) {

        type = in.readInt();
        userId = in.readString();
        feedId = in.readString();

        entity = in.readParcelable(getClass().getClassLoader());
    }


    /**
     * Computed on the first call and then cached. setEntity and setType do not clear the cache, so
     * set the entity before the first call.
     */
    public final CharSequence timestamp() {
        if (timeText == null) {
            long timestamp;

            // A null entity reaches the else branch and throws NullPointerException.
            if (entity instanceof NewsEntity && (type != 14) && (type != 21) && (type != 7)) {
                NewsEntity ne = (NewsEntity) entity;
                timestamp = ne.getNewsTime();
            } else {
                timestamp = entity.getCreateTime();
            }

            // A time of 0 yields empty text rather than a formatted relative time.
            timeText = timestamp == 0 ? "" : FeedUtils.formatRelativeTime(timestamp);
        }

        return timeText;
    }

    public final CharSequence source() {
        if (sourceText == null) {
            // The prefix string comes through the application singleton, so this needs that
            // instance to exist.
            JwApplication app = JwApplication.getInstance();
            String prefix = app.getString(R.string.from);
            // Uses the same type test as timestamp: the news host for a NewsEntity, otherwise the
            // entity's source.
            if (entity instanceof NewsEntity && (type != 14) && (type != 21) && (type != 7)) {
                NewsEntity de = (NewsEntity) entity;
                sourceText = prefix + de.getNewsHost();
            } else {
                sourceText = prefix + entity.getSource();
            }
        }

        return sourceText;
    }


    public final String getFeedId() {
        return feedId;
    }

    public final void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final long getIndexing() {
        return indexing;
    }

    public final void setIndexing(long indexing) {
        this.indexing = indexing;
    }

    public final FeedEntity getEntity() {
        return entity;
    }

    public final void setEntity(FeedEntity entity) {
        this.entity = entity;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeInt(type);
        dest.writeString(userId);
        dest.writeString(feedId);
        dest.writeParcelable(entity, flags);
    }

    public final String getResourceType() {
        return resourceType;
    }


    public final boolean isShowProfile() {
        return showProfile;
    }

    public final void setShowProfile(boolean showProfile) {
        this.showProfile = showProfile;
    }

    @Override
    public String toString() {
        return "Feed [feedId=" + feedId + ", userId=" + userId + ", type="
                + type + ", indexing=" + indexing + ", resourceType=" + resourceType + ", showProfile=" + showProfile + "]";
    }

    public final void setCallback(ValueListener callback) {
        this.callback = callback;
    }

    public final void syncCallback(int value) {
        if (this.callback != null) {
            ValueListener listener = this.callback;
        }
    }

    /** Tells the listener the feed's state changed once a like or unlike request has ended. */
    public final void releaseCallback(int value) {
        notifyCallback(value);
    }

    public final String getId() {
        return feedId;
    }

    public final int getFeedType() {
        return type;
    }

    /** The entity, read for its like state. */
    public final FeedEntity getLikeStatus() {
        return entity;
    }

    /** The entity, read for its owner. */
    public final FeedEntity getOwner() {
        return entity;
    }

    public final FeedEntity getAuthor() {
        return entity;
    }

    /**
     * Returns the same cached text as timestamp.
     */
    public final CharSequence getTimeText() {
        return timestamp();
    }

    public final CharSequence getSourceText() {
        return source();
    }

    /**
     * Does nothing when no listener is set.
     */
    public final void notifyCallback(int value) {
        if (callback != null)
            callback.onValueChanged(value);
    }
}
