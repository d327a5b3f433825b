/*
 * Holds a tab's tag, fragment class and arguments, plus a non-final fragment field that starts as
 * null.
 */
package com.pellezo.mobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {
    Fragment fragment;
    final String tag;
    final Class<?> clazz;
    final Bundle args;

    TabInfo(String tag, Class<?> clazz, Bundle args) {
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }
}
