/*
 * Declares an empty final class that has no fields or methods.
 */
package com.pellezo.mobile.model.entity;

public final class FeedHelper
{
}
