package com.evmeto.lib.libpullupanddown;

/**
 * Fixed dimension ids that must match the app's generated resource table.
 */
public final class DimenResources {
  public static final int centerYOffset = 2131165264;
  public static final int circleRadius = 2131165265;
  public static final int strokeWidth = 2131165266;
}
