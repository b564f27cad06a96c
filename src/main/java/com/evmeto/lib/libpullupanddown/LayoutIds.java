package com.evmeto.lib.libpullupanddown;

import com.evmeto.xl.hd.R;

/**
 * View ids inside the pull-state placeholder layout.
 */
public final class LayoutIds {
  public static final int LAYOUT_ID_TOP = R.id.pull_state_top;
  public static final int LAYOUT_ID_BOTTOM = R.id.pull_state_bottom;
  public static final int LAYOUT_ID_CONTENT = R.id.pull_state_content;
}
