/*
 * Stand-in for the native RTC engine's surface registry (the engine is not served).
 * It holds the registered player and the surface the engine would draw into; nothing draws here.
 * Only reached once the native library is loaded, which never happens here.
 */
package com.dy.rtc.video;

import android.view.Surface;

public class VideoSurfaceManager {
    private static VideoPlayer player;
    private static Surface surface;

    public static synchronized void register(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    public static synchronized void setSurface(Surface newSurface) {
        surface = newSurface;
    }
}
