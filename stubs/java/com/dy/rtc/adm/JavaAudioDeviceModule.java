/*
 * Stand-in for the native RTC engine's Java audio device module (the engine is not served).
 * The builder keeps its settings; the module it builds has no native side (handle 0) and only
 * remembers the volume it is given. Only reached once the native library is loaded, which never
 * happens here.
 */
package com.dy.rtc.adm;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioModule {
    private final boolean useHardwareAcousticEchoCanceler;
    private final boolean useHardwareNoiseSuppressor;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    public interface AudioDeviceListener {
    }

    public interface AudioDeviceObserver {
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private JavaAudioDeviceModule(Builder builder) {
        this.useHardwareAcousticEchoCanceler = builder.useHardwareAcousticEchoCanceler;
        this.useHardwareNoiseSuppressor = builder.useHardwareNoiseSuppressor;
    }

    @Override
    public long getNativeHandle() {
        return 0;
    }

    @Override
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public static class Builder {
        private final Context context;
        private AudioDeviceListener audioDeviceListener;
        private AudioDeviceObserver audioDeviceObserver;
        private boolean useHardwareAcousticEchoCanceler = true;
        private boolean useHardwareNoiseSuppressor = true;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioDeviceListener(AudioDeviceListener listener) {
            this.audioDeviceListener = listener;
            return this;
        }

        public Builder setAudioDeviceObserver(AudioDeviceObserver observer) {
            this.audioDeviceObserver = observer;
            return this;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            this.useHardwareAcousticEchoCanceler = use;
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            this.useHardwareNoiseSuppressor = use;
            return this;
        }

        public AudioModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }
}
