/*
 * Listener attached to a tab's grow animation: when it ends, it posts a TabRefreshRunnable and an
 * indicator update for that tab's position; start, cancel and repeat do nothing.
 */
package com.evmeto.lib.DYFlycoTabLayout;

import android.animation.Animator;

class TabAnimationListener implements Animator.AnimatorListener {
    final SlidingTabLayout tabLayout;
    final int position;

    TabAnimationListener(SlidingTabLayout slidingTabLayout, int position) {
        this.tabLayout = slidingTabLayout;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        tabLayout.post(new TabRefreshRunnable(this));
        tabLayout.postIndicatorUpdate(position);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
