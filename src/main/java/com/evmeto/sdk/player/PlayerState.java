package com.evmeto.sdk.player;

/**
 * Process-wide mutable value with no synchronization.
 */
public class PlayerState {
    public static int playerState;

    /**
     * The render type PlayerView2 starts with (playerState's default): SurfaceView.
     */
    public static final int RENDER_DEFAULT = 0;
}
