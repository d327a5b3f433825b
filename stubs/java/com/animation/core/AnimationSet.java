/*
 * Stand-in for com.animation.core.AnimationSet (outside animation library, not served): plays
 * its animations together, each after its own start delay, frame by frame on the main looper.
 */
package com.animation.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation2 {
    private final List<Animation2> animations = new ArrayList<Animation2>();
    private AnimationListener listener;
    private ValueAnimator clock;

    public AnimationSet() {
        super(0);
    }

    /** Gives every animation of the set this duration. */
    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        for (Animation2 animation : animations) {
            animation.setDuration(duration);
        }
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void playTogether(List<Animation2> list) {
        animations.clear();
        animations.addAll(list);
        if (getDuration() > 0) {
            setDuration(getDuration());
        }
    }

    private long totalTime() {
        long total = 0;
        for (Animation2 animation : animations) {
            total = Math.max(total, animation.getStartDelay() + animation.getDuration());
        }
        return total;
    }

    @Override
    public void setTime(long time) {
        for (Animation2 animation : animations) {
            animation.setTime(time - animation.getStartDelay());
        }
    }

    @Override
    protected void apply(float fraction) {
        setTime((long) (fraction * totalTime()));
    }

    public void start() {
        cancel();
        final long total = totalTime();
        clock = ValueAnimator.ofFloat(0f, 1f);
        clock.setDuration(total);
        clock.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                setTime(animator.getCurrentPlayTime());
                if (listener != null) {
                    listener.onAnimationUpdate(AnimationSet.this);
                }
            }
        });
        clock.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                setTime(total);
                clock = null;
                if (listener != null) {
                    listener.onAnimationEnd(AnimationSet.this);
                }
            }
        });
        setTime(0);
        if (listener != null) {
            listener.onAnimationStart();
        }
        clock.start();
    }

    public boolean isRunning() {
        return clock != null && clock.isRunning();
    }

    public void cancel() {
        if (clock != null) {
            ValueAnimator running = clock;
            clock = null;
            running.removeAllListeners();
            running.cancel();
        }
    }
}
