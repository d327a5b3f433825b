package com.pellezo.mobile.feed;

/**
 * Base for classes that supply a list of option label strings.
 */
public abstract class OptionsProvider {

	public OptionsProvider(){
		
	}
	
	public abstract String[] getOptions();
}
