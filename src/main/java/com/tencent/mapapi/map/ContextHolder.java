/*
 * Holds an Android Context for ContextProvider callers and keeps a reference count guarded by its
 * own lock. isInUse is true while increaseRef calls outnumber decreaseRef calls.
 */
package com.tencent.mapapi.map;

import android.content.Context;

import com.tencent.mapapi.common.ContextProvider;

public final class ContextHolder implements ContextProvider {
	private Context context = null;
	private int refCount = 0;
	/**
	 * Dedicated lock for the count only, so setContext and getContext run unsynchronized.
	 */
	private byte[] countLock = new byte[0];

	public ContextHolder() {
		super();
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	@Override
	public final Context getContext() {
		return this.context;
	}

	public final void increaseRef() {
		synchronized (this.countLock) {
			++this.refCount;
		}
	}

	public final void decreaseRef() {
		synchronized (this.countLock) {
			--this.refCount;
		}
	}

	public final boolean isInUse() {
		synchronized (this.countLock) {
			return this.refCount > 0;
		}
	}
}
