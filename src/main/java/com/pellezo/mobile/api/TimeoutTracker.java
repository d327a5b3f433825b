/*
 * Keeps a set of pending keys: track adds a key and posts a TimeoutTask on the main looper that
 * untracks it after timeoutMillis, and untrack removes a key and builds a message with the
 * remaining count. Because keys live in a HashSet, tracking one key twice keeps a single entry,
 * and the first untrack removes it.
 */
package com.pellezo.mobile.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

/**
 * 记录待回调的对象，超时后自动移除
 */
public final class TimeoutTracker<K> {

    
    private HashSet<K> pendingCallbacks = new HashSet<K>();
    Handler handler;
    
    int timeoutMillis = 30 * 1000;
    
    public TimeoutTracker() {
        handler = new Handler(Looper.getMainLooper());
    }

    public final void track(K k, int timeoutMillis) {
        pendingCallbacks.add(k);
        handler.postDelayed(new TimeoutTask(this, k), (long) timeoutMillis);
    }

    public final void untrack(K k) {
        pendingCallbacks.remove(k);
        com.a.a.a.a_2.b("callback size :" + pendingCallbacks.size());
    }

}
