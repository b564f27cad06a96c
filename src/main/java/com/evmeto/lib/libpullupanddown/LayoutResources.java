package com.evmeto.lib.libpullupanddown;

/**
 * Fixed layout ids that must match the app's generated resource table.
 */
public final class LayoutResources {
  public static final int layoutLoadingHeader = 2131493024;
  public static final int layoutPlaceholder = 2131492905;
}
