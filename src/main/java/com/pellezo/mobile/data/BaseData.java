/*
 * Empty abstract base type for plain data holders such as KeyValue.
 */
package com.pellezo.mobile.data;

public abstract class BaseData {
}
