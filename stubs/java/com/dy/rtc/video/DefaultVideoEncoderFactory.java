/*
 * Stand-in for the native RTC engine's default video encoder factory (the engine is not served).
 * It keeps its settings and encodes nothing. Only reached once the native library is loaded,
 * which never happens here.
 */
package com.dy.rtc.video;

import android.content.Context;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    private final Context context;
    private final boolean enableIntelVp8Encoder;
    private final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(Context context, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        this.context = context;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }
}
