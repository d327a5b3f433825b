/*
 * Pairs a string key with a string value, both set by the constructor and read back through final
 * getters.
 */
package com.pellezo.mobile.data;

public final class KeyValue extends BaseData {
	
	String key;
	String value;
	
	public KeyValue(String key,String value){
		super();
		this.key = key;
		this.value = value;
	}
	
	public final String getKey(){
		return key;
	}
	
	public final String getValue(){
		
		return value;
	}

}
