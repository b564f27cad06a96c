/*
 * Receives foreground and background events; getName labels it in timing logs.
 */
package com.evmeto.lib.foreback;

interface ForebackListener {
    void onForeground();
    void onBackground();
    String getName();
}
