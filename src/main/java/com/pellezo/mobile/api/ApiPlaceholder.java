/*
 * Declares an empty final class in the api package, with no members.
 */
package com.pellezo.mobile.api;

public final class ApiPlaceholder {
    
}
