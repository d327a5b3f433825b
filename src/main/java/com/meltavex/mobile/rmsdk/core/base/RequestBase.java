package com.meltavex.mobile.rmsdk.core.base;

import com.meltavex.mobile.rmsdk.core.RMException;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.exception.RRException;

import java.lang.reflect.Field;
import java.util.TreeMap;

/**
 * An API request: its class names the REST method (RestMethodName) and its RequiredParam fields
 * are the parameters; T is the response class the reply is read into.
 */
public abstract class RequestBase<T> {

	public abstract Class<T> getGenericType();

	/**
	 * "method" and every RequiredParam field, sorted by name. Throws when the class names no
	 * method or a required field is null.
	 */
	public TreeMap<String, String> getParams() {
		RestMethodName method = getClass().getAnnotation(RestMethodName.class);
		if (method == null) {
			throw new RMException(RRException.ERROR_PARAM, getClass().getName() + " names no REST method", null);
		}
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("method", method.value());
		for (Class<?> c = getClass(); c != RequestBase.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				RequiredParam param = field.getAnnotation(RequiredParam.class);
				if (param == null) {
					continue;
				}
				Object value;
				try {
					field.setAccessible(true);
					value = field.get(this);
				} catch (IllegalAccessException e) {
					value = null;
				}
				if (value == null) {
					throw new RMException(RRException.ERROR_PARAM, "required parameter " + param.value() + " is missing", null);
				}
				params.put(param.value(), String.valueOf(value));
			}
		}
		return params;
	}
}
