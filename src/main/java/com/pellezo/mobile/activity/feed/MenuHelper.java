/*
 * Opens the action PopMenu while shrinking the activity's content to 90% behind it. showMenu hides
 * the caller's button, runs the scale animation and opens the dialog. MenuShowAnimator is
 * registered as the menu's dismiss listener, which PopMenu calls as soon as it starts closing.
 */
package com.pellezo.mobile.activity.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 点击动作菜单的帮助方法封装
 */
public final class MenuHelper {

    PopMenu popMenu;

    ViewGroup contentView;

    Button button;

    public MenuHelper(Activity activity, Button button, View.OnClickListener menuClickListener) {
        this.button = button;
        // The window's android.R.id.content view is the root of the activity's layout, so the
        // whole screen content is scaled.
        contentView = (ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        popMenu = new PopMenu(this, activity, menuClickListener);
        popMenu.setDismissListener(new MenuShowAnimator(this));// 回调:展开菜单
        popMenu.setCancelable(true);
    }

    /**
     * 显示动作菜单
     */
    @SuppressLint("NewApi")
    public final void showMenu() {
        // hide float window
        button.setVisibility(View.INVISIBLE);
        // The layer type is saved before switching to a hardware layer, then passed to
        // MenuHideAnimatorListener. Below API 11 it stays LAYER_TYPE_NONE and nothing is switched.
        int lt = View.LAYER_TYPE_NONE;
        if (Build.VERSION.SDK_INT >= 11) {
            lt = contentView.getLayerType();
            contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // 压缩缩放
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(contentView, "scaleX", 0.9f),
                ObjectAnimator.ofFloat(contentView, "scaleY", 0.9f));
        set.setDuration(300);
        MenuHideAnimatorListener hideAnimatorListener = new MenuHideAnimatorListener(this, lt);
        set.addListener(hideAnimatorListener);
        set.start();
        // Show is skipped when the dialog is already open, so repeated taps don't reopen it.
        if (popMenu != null && !popMenu.isShowing()) {
            popMenu.show();
        }
    }

}
