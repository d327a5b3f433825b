/*
 * Public final class with no fields or methods.
 */
package com.pellezo.mobile.message;

public final class MessageConstants {
}
