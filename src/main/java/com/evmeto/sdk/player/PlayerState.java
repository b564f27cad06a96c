package com.evmeto.sdk.player;

/**
 * Process-wide mutable value with no synchronization.
 */
public class PlayerState {
    public static int playerState;
}
