/*
 * Full-screen dialog holding the action menu. It slides up and fades in after show, and slides
 * back down and fades out whenever it is closed by a tap on one of its buttons, dismiss or
 * dismissMenu. Every animated close first calls dismissListener.show(), then hands the tapped
 * view, or null, with the saved layer type to PopMenuItemAnimatorListener. dismissDirectly
 * bypasses the animation by calling Dialog.dismiss itself.
 */
package com.pellezo.mobile.activity.feed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.pellezo.mobile.R;
import com.pellezo.mobile.view.ViewAnimHelper;

class PopMenu extends Dialog implements View.OnClickListener {

    View.OnClickListener clickListener;

    MenuAnimationAction dismissListener;

    ViewGroup contentView;

    final MenuHelper helper;

    /**
     * Animated close with no target view.
     */
    static void dismissMenu(PopMenu menu, View view) {
        menu.animateDismiss(null);
    }

    public PopMenu(MenuHelper helper, Context context, View.OnClickListener listener) {
        super(context, R.style.Dialog_No_Board_Full_Screen);
        this.helper = helper;
        clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_popup_layout);
        // Places the menu at the top center of the window.
        getWindow().setGravity(Gravity.CENTER | Gravity.TOP);
        contentView = (ViewGroup) findViewById(R.id.content);
        // All six views share this onClick, so any tap on them starts the animated close with that
        // view as target.
        findViewById(R.id.fake_btn_option).setOnClickListener(this);// 标题
        findViewById(R.id.option_all).setOnClickListener(this);// 默认：全部
        findViewById(R.id.option_company).setOnClickListener(this);
        findViewById(R.id.option_headlines).setOnClickListener(this);
        findViewById(R.id.option_industry).setOnClickListener(this);
        findViewById(R.id.option_personal).setOnClickListener(this);
        // The offset of 300 and alpha of 0 are the values that show animates away from and
        // animateDismiss returns to.
        ViewAnimHelper.translateY(contentView, 300);
        ViewAnimHelper.hideWithAlpha(contentView, 0);
        findViewById(R.id.root).setOnTouchListener(new PopMenuTouchListener(this));
    }

    public final void setDismissListener(MenuAnimationAction dismissListener) {
        this.dismissListener = dismissListener;
    }

    @SuppressLint("NewApi")
    @Override
    public void show() {
        // super.show() must come first: Dialog.show runs onCreate on the first show, and onCreate
        // sets the contentView used below.
        super.show();
        // 缓存当前动作菜单的layer模式
        int originLayerType = View.LAYER_TYPE_NONE;
        // Saves the current layer type and switches to a hardware layer for the animation, on API
        // 11 and above only.
        if (Build.VERSION.SDK_INT >= 11) {
            originLayerType = contentView.getLayerType();
            contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // 移动到可以点击的位置
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(ObjectAnimator.ofFloat(contentView, "translationY", 0f), ObjectAnimator
                .ofFloat(contentView, "alpha", 1f));
        // Waits 150 ms, then runs for 300 ms.
        animationSet.setStartDelay(150);
        animationSet.setDuration(300);
        // Receives the saved layer type along with this dialog.
        PopMenuHideAnimatorListener hideAnimatorListener = new PopMenuHideAnimatorListener(this,
                originLayerType);
        animationSet.addListener(hideAnimatorListener);
        animationSet.start();
    }

    public final void dismissDirectly() {
        super.dismiss();
    }

    /**
     * Cancels and every other dismiss call route here, so they animate too instead of closing at
     * once.
     */
    @Override
    public void dismiss() {
        animateDismiss(null);
    }

    @Override
    public void onClick(View v) {
        animateDismiss(v);
    }

    /**
     * Notifies dismissListener first, so MenuHelper's counterpart animation runs alongside this
     * one. The layer type is saved the same way as in show.
     */
    @SuppressLint("NewApi")
    private void animateDismiss(View target) {
        // 回调:折叠菜单
        if (dismissListener != null) {
            dismissListener.show();
        }
        // 缓存当前动作菜单的layer模式
        int originLayerType = View.LAYER_TYPE_NONE;
        if (Build.VERSION.SDK_INT >= 11) {
            originLayerType = contentView.getLayerType();
            contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // 移回初始化的不可见位置
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(ObjectAnimator.ofFloat(contentView, "translationY", 300), ObjectAnimator
                .ofFloat(contentView, "alpha", 0f));
        animationSet.setDuration(300);
        // Target is the tapped view, or null when closed by dismiss or dismissMenu.
        animationSet.addListener(new PopMenuItemAnimatorListener(this, target, originLayerType));
        animationSet.start();
    }

}
