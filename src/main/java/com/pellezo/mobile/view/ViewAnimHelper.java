/*
 * Sets alpha or vertical translation on a view, going through the NineOldAndroids AnimatorProxy
 * when NEEDS_PROXY says the platform lacks those view properties.
 */
package com.pellezo.mobile.view;

import android.view.View;

/**
 * 用于对View做常用的动画的帮助类
 *
 */
public final class ViewAnimHelper {

    public static void hideWithAlpha(View view, float alpha) {
        // 需要代理时经由代理对象设置属性
        if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setAlpha(0.f);
        } else {
            view.setAlpha(0.f);
        }
    }

    /**
     * y is in pixels, as for View.setTranslationY.
     */
    public static void translateY(View view,float y){
        // 需要代理时经由代理对象设置属性
        if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setTranslationY(y);
        } else {
        	view.setTranslationY(y);
        }
    }
}
