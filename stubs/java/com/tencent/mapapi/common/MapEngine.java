package com.tencent.mapapi.common;

/**
 * Stand-in for the map SDK's native engine, a renderer that can't be had: the map view draws its
 * overlays itself, so the engine only keeps whether it was prepared.
 */
public final class MapEngine {
	private static boolean prepared;

	public static void prepare() {
		prepared = true;
	}

	/** drops the engine's state; the next map prepares it again */
	public static void resetAllState() {
		prepared = false;
	}

	public static boolean isPrepared() {
		return prepared;
	}
}
