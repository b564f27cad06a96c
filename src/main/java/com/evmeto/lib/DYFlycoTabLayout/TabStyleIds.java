package com.evmeto.lib.DYFlycoTabLayout;

import com.evmeto.xl.hd.R;

/**
 * Tab layouts: the bottom-aligned title layout and the plain title layout.
 */
final class TabStyleIds {
    static final int tabLayoutStyleResId = R.layout.layout_tab_bottom;
    static final int tabTextStyleResId = R.layout.layout_tab;
}
