/*
 * Callback carrying a new and an old height when a size changes.
 */
package com.pellezo.mobile.view;

/**
 * 用于两个int之间的回调接口定义
 *
 */
public interface DualIntCallback {
    
    public void onSizeChanged(int height, int oldHeight);
    
}
