/*
 * Receives player events as an integer code with an untyped extra object.
 */
package com.evmeto.sdk.player.callback;

import com.evmeto.lib.player.DYPlayer;

/**
 * 扩展信息
 */

public interface InfoExtListener {
    void onInfoExt(DYPlayer mp, int what, Object extra);
}
