/*
 * Stand-in for the native RTC engine's Java audio device module (the engine is not served).
 * The module it builds has no native side (handle 0) and plays nothing, so the builder's settings
 * and the volume go nowhere. Only reached once the native library is loaded, which never happens here.
 */
package com.dy.rtc.adm;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioModule {

    public interface AudioDeviceListener {
    }

    public interface AudioDeviceObserver {
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    @Override
    public long getNativeHandle() {
        return 0;
    }

    @Override
    public void setVolume(float left, float right) {
    }

    public static class Builder {
        public Builder setAudioDeviceListener(AudioDeviceListener listener) {
            return this;
        }

        public Builder setAudioDeviceObserver(AudioDeviceObserver observer) {
            return this;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            return this;
        }

        public AudioModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }
}
