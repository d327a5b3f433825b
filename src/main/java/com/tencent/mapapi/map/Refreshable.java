/*
 * Single callback, onRefresh, for objects that can be told to refresh.
 */
package com.tencent.mapapi.map;

interface Refreshable {
	void onRefresh();
}
