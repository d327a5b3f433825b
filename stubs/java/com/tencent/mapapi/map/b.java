package com.tencent.mapapi.map;

/**
 * Stand-in for the map SDK's location listener (obfuscated name); the app only hands it back to c.
 */
public interface b {
}
