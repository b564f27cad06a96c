/*
 * Implements every MediaPlayerListener method as an empty body. A subclass overrides only the
 * events it needs, and every other event is dropped without effect.
 */
package com.evmeto.sdk.player.callback;

import com.evmeto.lib.player.IMediaPlayer;

public class SimpleMediaPlayerListener implements MediaPlayerListener {

    @Override
    public void onPrepared(IMediaPlayer mp) {

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {

    }

    @Override
    public void onError(IMediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {

    }

    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {

    }
}
