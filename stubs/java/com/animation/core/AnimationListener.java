/*
 * Stand-in for com.animation.core.AnimationListener (outside animation library, not served):
 * told when an AnimationSet starts, at each frame and when it ends.
 */
package com.animation.core;

public interface AnimationListener {
    void onAnimationStart();

    void onAnimationUpdate(Animation2 animation);

    void onAnimationEnd(Animation2 animation);
}
