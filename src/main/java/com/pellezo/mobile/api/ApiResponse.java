/*
 * Marker type bounding the models that ApiClient's synchronous calls return.
 */
package com.pellezo.mobile.api;

public interface ApiResponse {
}
