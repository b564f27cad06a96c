/*
 * Stand-in for the native RTC engine's default video encoder factory (the engine is not served).
 * It encodes nothing. Only reached once the native library is loaded, which never happens here.
 */
package com.dy.rtc.video;

import android.content.Context;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(Context context, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
