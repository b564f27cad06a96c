/*
 * Stand-in for the native RTC engine's audio decoder factory source (the engine is not served).
 */
package com.dy.rtc.audio;

public interface AudioDecoderFactoryFactory {
    long createNativeAudioDecoderFactory();
}
