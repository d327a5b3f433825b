/*
 * Names the two supported map providers, GOOGLE and SOSO.
 */
package com.tencent.mapapi.map;

public enum MapProvider {
	GOOGLE, SOSO;
}
