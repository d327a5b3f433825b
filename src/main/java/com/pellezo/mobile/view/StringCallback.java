/*
 * Callback that hands back a single string result.
 */
package com.pellezo.mobile.view;

public interface StringCallback {
    public void onResult(String res);
}
