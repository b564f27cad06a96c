/*
 * Publishes one int constant, playerViewId, for other code to reference.
 */
package com.evmeto.sdk.player;

public final class ViewIds {
    public static final int playerViewId = 2131296409;
}
