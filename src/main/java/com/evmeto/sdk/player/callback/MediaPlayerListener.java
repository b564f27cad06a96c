/*
 * Receives the player's lifecycle events: prepare, completion, error codes, buffering percent,
 * seek done, info codes, and video size with its sample aspect ratio numerator and denominator.
 */
package com.evmeto.sdk.player.callback;

import com.evmeto.lib.player.IMediaPlayer;

public interface MediaPlayerListener {

    void onPrepared(IMediaPlayer mp);

    void onCompletion(IMediaPlayer mp);

    void onError(IMediaPlayer mp, int what, int extra);

    void onBufferingUpdate(IMediaPlayer mp, int percent);

    void onSeekComplete(IMediaPlayer mp);

    void onInfo(IMediaPlayer mp, int what, int extra);

    void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);

}
