/*
 * Abstract source of the labels a menu dialog lists, by position.
 */
package com.pellezo.mobile.feed;

public abstract class OperationOptions {
    /**
     * 获取操作项
     * 
     * @return 操作项列表
     */
    public abstract String[] getOptions();
}
