/*
 * Lists the playerRenderType attribute in styleableAttrs; zeroIndex is its position there.
 */
package com.evmeto.sdk.player;

public final class StyleableIds {
    public static final int zeroIndex = 0;

    public static final int [] styleableAttrs = new int[] {
        com.evmeto.xl.hd.R.attr.playerRenderType
    };
}
