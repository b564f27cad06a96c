/*
 * Stand-in for the native RTC engine's built-in audio decoder factory (the engine is not served).
 * There is no native factory here, so the handle is 0. Only reached once the native library is
 * loaded, which never happens here.
 */
package com.dy.rtc.audio;

public class BuiltinAudioDecoderFactoryFactory implements AudioDecoderFactoryFactory {
    @Override
    public long createNativeAudioDecoderFactory() {
        return 0;
    }
}
