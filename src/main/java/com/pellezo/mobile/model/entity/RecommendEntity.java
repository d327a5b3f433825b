/*
 * A feed entity that recommends a set of users, with a reason text and a count. The parcel carries
 * the base fields, then the users array. reason and count are not written.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("serial")
public class RecommendEntity extends FeedEntity {

	public static final Parcelable.Creator<RecommendEntity> CREATOR = new RecommendEntityCreator();

	private BaseUser[] users;
	private String reason;
	private int count;

	public RecommendEntity() {
	}

	public RecommendEntity(byte tag) {
	}

	public final BaseUser[] getUsers() {
		return users;
	}

	public final void setUsers(BaseUser[] users) {
		this.users = users;
	}

	public final String getReason() {
		return reason;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	@Override
	public final void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		// readParcelableArray gives null for an array that was written as null, which leaves users
		// null.
		Parcelable[] ps = in.readParcelableArray(getClass().getClassLoader());
		if (ps == null) {
			users = null;
		} else {
			// the parcel hands back a Parcelable[], so copy into a typed array
			users = new User[ps.length];
			// Each element must be a User, or arraycopy throws ArrayStoreException.
			System.arraycopy(ps, 0, users, 0, users.length);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelableArray(users, flags);
	}
}
