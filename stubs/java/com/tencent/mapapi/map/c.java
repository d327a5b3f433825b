package com.tencent.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's location manager (obfuscated name), a device service that can't be
 * had; the app only releases it: a(listener) removes a listener, b() stops all, a() drops the
 * manager.
 */
public final class c {
	private static c instance;
	private final List<b> listeners = new ArrayList<b>();

	public void a(b listener) {
		listeners.remove(listener);
	}

	public static void b() {
		if (instance != null) {
			instance.listeners.clear();
		}
	}

	public static void a() {
		instance = null;
	}
}
