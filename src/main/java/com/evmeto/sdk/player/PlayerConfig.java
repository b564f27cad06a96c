/*
 * Mutable settings object that prepare() hands to the player's handler thread, where applyConfig
 * turns each field into an engine call or option. Builder fills a single instance, and build()
 * returns that same instance, so setters called after build() still change it. Fields without a
 * Builder setter, such as tmpCacheDir or p2pType, are assigned directly.
 */
package com.evmeto.sdk.player;

import com.evmeto.lib.player.DYPlayerConst;

import java.util.Map;

public class PlayerConfig {
    /**
     * A null or empty url makes prepareInternal reset the engine and return without preparing.
     */
    public String url;
    public boolean looping;
    public boolean mute;
    public boolean audioOnly;
    public boolean useMediaCodec;
    public boolean autoFastPlay;
    public boolean probeDisplayWindow;
    public boolean accelCache;
    public boolean background;
    public long stdTime;
    /**
     * Applied only when above 0 and not 1.0, so this default sends nothing.
     */
    public float playbackRate = 1.0F;
    public boolean highBitrate;
    // P2P相关
    public String p2pType = "0";
    public boolean captureCache;

    public String tmpCacheDir;
    /**
     * Null or empty maps are skipped; within a map, entries with a null value (or an empty string)
     * are skipped one by one.
     */
    public Map<DYPlayerConst.PlayerOption, String> stringOptions;
    public Map<DYPlayerConst.PlayerOption, Long> longOptions;
    public Map<DYPlayerConst.PlayerOption, String> stringFormatOptions;
    public Map<DYPlayerConst.PlayerOption, Long> longFormatOptions;

    /**
     * Passed to setDotInfo only when non-null.
     */
    public Map<String, String> dotInfo;

    public static class Builder {
        private final PlayerConfig config;

        public Builder() {
            config = new PlayerConfig();
        }

        public Builder setUrl(String url) {
            config.url = url;
            return this;
        }

        public Builder setLooping(boolean looping) {
            config.looping = looping;
            return this;
        }

        public Builder setMute(boolean mute) {
            config.mute = mute;
            return this;
        }

        public Builder setAudioOnly(boolean audioOnly) {
            config.audioOnly = audioOnly;
            return this;
        }

        public Builder setBackground(boolean background) {
            config.background = background;
            return this;
        }

        public Builder setMediaCodec(boolean useMediaCodec) {
            config.useMediaCodec = useMediaCodec;
            return this;
        }

        public Builder setStringFormatOptions(Map<DYPlayerConst.PlayerOption, String> options) {
            config.stringFormatOptions = options;
            return this;
        }

        public Builder setLongOptions(Map<DYPlayerConst.PlayerOption, Long> options) {
            config.longOptions = options;
            return this;
        }

        public Builder setStringOptions(Map<DYPlayerConst.PlayerOption, String> options) {
            config.stringOptions = options;
            return this;
        }

        public Builder setPlaybackRate(float rate) {
            config.playbackRate = rate;
            return this;
        }

        public Builder setLongFormatOptions(Map<DYPlayerConst.PlayerOption, Long> options) {
            config.longFormatOptions = options;
            return this;
        }

        public PlayerConfig build() {
            return config;
        }
    }
}
