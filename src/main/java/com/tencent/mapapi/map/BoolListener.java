/*
 * Callback receiving one boolean each time a watched state changes.
 */
package com.tencent.mapapi.map;

interface BoolListener {
	void onStateChanged(boolean isTrue);
}
