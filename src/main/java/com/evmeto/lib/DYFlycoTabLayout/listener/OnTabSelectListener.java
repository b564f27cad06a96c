package com.evmeto.lib.DYFlycoTabLayout.listener;

/**
 * SlidingTabLayout reports a click on the current tab through onTabSelect and every page the
 * pager selects through onTabReselect.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
