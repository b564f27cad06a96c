/*
 * Stand-in for the native RTC engine's video encoder factory type (the engine is not served).
 * A marker handed to the native side.
 */
package com.dy.rtc.video;

public interface VideoEncoderFactory {
}
