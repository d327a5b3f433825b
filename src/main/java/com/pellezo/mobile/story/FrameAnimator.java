package com.pellezo.mobile.story;

import com.animation.core.Animation2;

/**
 * Plays one AnimValue on its StoryItem: the named property goes from "from" to "to" over the
 * duration. It is either driven by time through its animation, or set to a point of its time by
 * the pager's scroll.
 */
public final class FrameAnimator {
    private final StoryItem item;
    private final AnimValue value;
    private final Animation2 animation;
    private int delay;
    private int endTime;
    private int changeTime;

    private FrameAnimator(StoryItem item, AnimValue value, int duration) {
        this.item = item;
        this.value = value;
        this.animation = new Animation2(duration) {
            @Override
            protected void apply(float fraction) {
                FrameAnimator.this.item.setProperty(FrameAnimator.this.value.name,
                        FrameAnimator.this.value.from + (FrameAnimator.this.value.to - FrameAnimator.this.value.from) * fraction);
            }
        };
    }

    public static FrameAnimator create(StoryItem item, AnimValue value, int duration) {
        FrameAnimator animator = new FrameAnimator(item, value, duration);
        animator.reset();
        return animator;
    }

    public Animation2 getAnimation() {
        return animation;
    }

    public AnimValue getAnimValue() {
        return value;
    }

    public StoryItem getImageSource() {
        return item;
    }

    public long getDuration() {
        return animation.getDuration();
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public boolean isDelayed() {
        return delay > 0;
    }

    public long getStartTime() {
        return delay;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setChangeTime(int changeTime) {
        this.changeTime = changeTime;
    }

    public long getChangeTime() {
        return changeTime;
    }

    /** Puts the property at this point of the animation's time. */
    public void setTime(long time) {
        animation.setTime(time);
    }

    /** Back to the start value. */
    public void reset() {
        animation.setTime(0);
    }

    /** On to the end value. */
    public void end() {
        animation.setTime(animation.getDuration());
    }
}
