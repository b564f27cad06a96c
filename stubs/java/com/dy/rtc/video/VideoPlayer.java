/*
 * Stand-in for the native RTC engine's video player type (the engine is not served).
 * A marker for players that register with VideoSurfaceManager.
 */
package com.dy.rtc.video;

public interface VideoPlayer {
}
