/*
 * Deprecated playback-state contract: a seekability check given a duration, state and feature
 * queries, plus prepare and a speed setter.
 */
package com.evmeto.sdk.player.callback;

@Deprecated
public interface PlaybackControl {
    boolean isSeekable(int duration);

    boolean isCompleted();

    boolean isPlaying();

    boolean isPaused();

    boolean isLive();

    boolean isPrepared();

    boolean hasFeature(int feature);

    boolean isFeatureEnabled(int feature);

    void prepare();

    void setSpeed(int value);
}
