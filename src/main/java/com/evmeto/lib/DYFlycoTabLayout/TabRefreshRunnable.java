/*
 * Runs after a tab's grow animation ends: it restyles the titles, snaps the final scale and
 * translation, and then places the indicator, in that order.
 */
package com.evmeto.lib.DYFlycoTabLayout;

class TabRefreshRunnable implements Runnable {
    final TabAnimationListener listener;

    TabRefreshRunnable(TabAnimationListener animationListener) {
        this.listener = animationListener;
    }

    @Override
    public void run() {
        listener.tabLayout.applyTabTextStyles(listener.position);
        listener.tabLayout.updateScaledTabs(listener.position);
        listener.tabLayout.postIndicatorUpdate(listener.position);
    }
}
