/*
 * Holds weak references to a group of views and shows one of them, setting the rest to GONE; views
 * already collected are skipped.
 */
package com.pellezo.mobile.view;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 用于控制页面的多个视图切换显示的帮助类
 *
 */
public final class ViewSwitcher {
    private LinkedList<WeakReference<View>> viewRefs;

    /**
     * 弱引用声明,避免内存泄漏
     */
    public ViewSwitcher() {
        viewRefs = new LinkedList<WeakReference<View>>();
    }

    /**
     * 添加View进来,要注意视图间不要有交集
     */
    public final void addViews(View... views) {
        for (View v : views) {
            if (v != null) {
                // Null arguments are dropped; adding the same view twice keeps two references.
                viewRefs.add(new WeakReference<View>(v));
            }
        }
    }

    /**
     * 只显示一个View,其它的View隐藏
     */
    public final void showOnly(View view) {
        for (WeakReference<View> wRef : viewRefs) {
            if (wRef.get() != null) {
                // Matching is by identity, so a view not added here, or null, hides them all.
                wRef.get().setVisibility(wRef.get() == view ? View.VISIBLE : View.GONE);
            }
        }
    }
}
