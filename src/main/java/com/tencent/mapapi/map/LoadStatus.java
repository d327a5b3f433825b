/*
 * Outcome of a load attempt: succeeded, failed, or still trying.
 */
package com.tencent.mapapi.map;

public enum LoadStatus {
	SUCCESS, FAIL, TRYING;
}
