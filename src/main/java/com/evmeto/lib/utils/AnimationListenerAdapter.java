package com.evmeto.lib.utils;

import android.view.animation.Animation;

/**
 * An AnimationListener that does nothing, so callers override only the events they need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
