/*
 * Stand-in for the native player engine's media description (com.evmeto.lib.player.MediaInfo), which
 * can't be had. Players return it from getMediaInfo(); no caller reads a field of it.
 */
package com.evmeto.lib.player;

public class MediaInfo {
    public String mMediaPlayerName;
}
