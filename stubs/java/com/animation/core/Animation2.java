/*
 * Stand-in for com.animation.core.Animation2 (outside animation library, not served): an
 * animation of one value over a duration, after a start delay. Subclasses apply the fraction
 * (0 to 1) of the time played; AnimationSet drives the time.
 */
package com.animation.core;

public abstract class Animation2 {
    private long duration;
    private long startDelay;

    protected Animation2(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    /** Applies the state at this time of play (clamped to 0 .. duration). */
    public void setTime(long time) {
        float fraction = duration <= 0 ? 1f : Math.max(0f, Math.min(1f, (float) time / duration));
        apply(fraction);
    }

    protected abstract void apply(float fraction);
}
