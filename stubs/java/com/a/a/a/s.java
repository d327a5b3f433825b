package com.a.a.a;

/**
 * Library adapter: second obfuscated name of android-async-http's RequestParams (see
 * {@link RequestParams}).
 */
public class s extends RequestParams {
}
