/*
 * Stand-in for the native RTC engine's default video decoder factory (the engine is not served).
 * It decodes nothing. Only reached once the native library is loaded, which never happens here.
 */
package com.dy.rtc.video;

import android.content.Context;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(Context context) {
    }
}
