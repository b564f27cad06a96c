package com.evmeto.lib.DYFlycoTabLayout;

import com.evmeto.xl.hd.R;

/**
 * Id of the title view inside each tab layout; also the tag key for a tab's saved translation.
 */
final class TabLayoutIds {
    static final int tabLayoutResId = R.id.tv_tab_title;
}
