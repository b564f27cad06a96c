/*
 * Stand-in for the native RTC engine's surface registry (the engine is not served).
 * The engine would draw the registered player into the surface; nothing draws here.
 * Only reached once the native library is loaded, which never happens here.
 */
package com.dy.rtc.video;

import android.view.Surface;

public class VideoSurfaceManager {
    public static void register(VideoPlayer videoPlayer) {
    }

    public static void setSurface(Surface newSurface) {
    }
}
