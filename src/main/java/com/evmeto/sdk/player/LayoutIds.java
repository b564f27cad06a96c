/*
 * Publishes one int constant, playerLayoutId, for other code to reference.
 */
package com.evmeto.sdk.player;

public final class LayoutIds {
    public static final int playerLayoutId = 2131492995;
}
