/*
 * ResultHandler subtype that ApiClient wraps in a ByteCallbackAdapter.
 */
package com.pellezo.mobile.api;

public abstract class AbstractHandler implements ResultHandler{

}
