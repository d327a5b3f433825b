package com.tencent.mapapi.common;

import android.content.Context;

/**
 * Stand-in for the map SDK's context source (the map engine can't be had): gives the Context the
 * map works in.
 */
public interface ContextProvider {
	Context getContext();
}
