package com.evmeto.lib.libpullupanddown;

import com.evmeto.xl.hd.R;

/**
 * View ids inside the loading header layout.
 */
public final class IdResources {
  public static final int loadingHeaderStatic = R.id.loading_header_static;
  public static final int loadingHeaderAnimation = R.id.loading_header_animation;
}
