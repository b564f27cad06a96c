/*
 * Contract for a player set up through an event listener, a callback, string and long parameters
 * and a data source. It renders to a surface or surface holder and offers start, stop, volume,
 * rate, mute and background controls.
 */
package com.dy.rtc.impl;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

public interface Player {
    void setEventListener(EventListener l);

    void setCallback(Callback2 cb);

    void setParam(String key, String value);

    void setLongParam(String key, long value);

    void setDotInfo(Map<String, String> dotInfo);

    void reset();

    void setDataSource(String url);

    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    void start();

    void stop();

    boolean isPlaying();

    void setVolume(float left, float right);

    void setPlaybackRate(float rate);

    void setMute(boolean mute);

    void setBackground(boolean background) ;
}
