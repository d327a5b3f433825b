package com.pellezo.mobile.activity.feed;

/**
 * Feed的显示模式，目前只支持明亮和黑暗两种模式
 * 
 */
public enum ThemeMode {
	
	/** 明亮模式 */
	MODE_DAY,
	/** 黑暗模式 */
	MODE_NIGHT;

}
