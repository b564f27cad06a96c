/*
 * Stand-in for the native player engine's track description (com.evmeto.lib.player.misc.ITrackInfo),
 * which can't be had. Players return arrays of it from getTrackInfo(); no caller reads one.
 */
package com.evmeto.lib.player.misc;

public interface ITrackInfo {
    IMediaFormat getFormat();
}
