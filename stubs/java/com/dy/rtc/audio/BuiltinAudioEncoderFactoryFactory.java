/*
 * Stand-in for the native RTC engine's built-in audio encoder factory (the engine is not served).
 * There is no native factory here, so the handle is 0. Only reached once the native library is
 * loaded, which never happens here.
 */
package com.dy.rtc.audio;

public class BuiltinAudioEncoderFactoryFactory implements AudioEncoderFactoryFactory {
    @Override
    public long createNativeAudioEncoderFactory() {
        return 0;
    }
}
