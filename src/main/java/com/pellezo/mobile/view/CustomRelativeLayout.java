/*
 * Reports height changes of this layout to a DualIntCallback, passing the new and old heights;
 * width changes are not forwarded. onMeasure and onLayout only call the parent versions.
 */
package com.pellezo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自定义RelativeLayout，用于监听尺寸变化
 */
public class CustomRelativeLayout extends RelativeLayout {

    public DualIntCallback sizeListener;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(this.sizeListener != null) {
            // Runs after the parent has recorded the new size; when the view is first given a
            // size, Android passes 0 as the old height.
            this.sizeListener.onSizeChanged(h, oldh);
        }
    }

    public final void setSizeListener(DualIntCallback listener) {
        this.sizeListener = listener;
    }

}
