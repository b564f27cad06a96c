/*
 * Stand-in for the native RTC engine's audio device module type (the engine is not served).
 * Only reached once the native library is loaded, which never happens here.
 */
package com.dy.rtc.adm;

public interface AudioModule {
    long getNativeHandle();

    void setVolume(float left, float right);
}
