package com.tencent.mapapi.map;

/**
 * Stand-in (map engine) for the user overlay entries that MapDataCache keeps.
 */
public class BaseUserCreator {
}
