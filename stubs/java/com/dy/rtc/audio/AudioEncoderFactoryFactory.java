/*
 * Stand-in for the native RTC engine's audio encoder factory source (the engine is not served).
 */
package com.dy.rtc.audio;

public interface AudioEncoderFactoryFactory {
    long createNativeAudioEncoderFactory();
}
