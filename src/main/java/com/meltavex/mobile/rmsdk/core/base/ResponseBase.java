package com.meltavex.mobile.rmsdk.core.base;

/**
 * Base of the responses that BeanRequest builds from a reply through their JsonCreator
 * constructor.
 */
public abstract class ResponseBase {
}
