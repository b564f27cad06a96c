/*
 * Holds the color resource id that LoadMoreFooter uses for its text and progress tint.
 */
package com.evmeto.lib.libpullupanddown;

public final class ColorResources {
  public static final int textColor = 2131099719;
}
