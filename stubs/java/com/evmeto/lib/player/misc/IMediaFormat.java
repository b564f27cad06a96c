/*
 * Stand-in for the native player engine's format description (com.evmeto.lib.player.misc.IMediaFormat),
 * which can't be had: the two getters AndroidMediaFormat implements.
 */
package com.evmeto.lib.player.misc;

public interface IMediaFormat {
    int getInteger(String name);

    String getString(String name);
}
