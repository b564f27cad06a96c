/*
 * Collects the string keys and integer codes used with the player. The nested PlayerOption enum
 * pairs each option key, returned by value(), with a short Chinese description, returned by
 * desc(). The key string is what callers receive, so renaming a constant leaves its key unchanged,
 * while editing the string changes it. Integer screen-type codes and plain string keys for
 * resolution-switch and stall thresholds sit beside the enum as static constants. Nothing here
 * holds mutable state or runs logic.
 */
package com.evmeto.lib.player;

/**
 *douyu Player Const Define
 */
public class DYPlayerConst {
    /**
     *播放选项的key值
     */
    public enum PlayerOption {
        /**
         * Key spellings are not uniform. Most use hyphens and some use underscores, such as
         * env_type and auto_reconnect_times. A few keys differ from their constant name:
         * OPT_RTC_STREAM_CONFIG gives stream_config. Keep each string exactly as written when
         * adding or reordering entries.
         */
        OPT_LOOP("loop", "点播自动循环播放次数"),
        OPT_FRAMEDROP("framedrop", "播放器丢帧因子"),
        OPT_ENABLE_FRAMEDROP_DELAY("enable-framedrop-delay", "延时丢帧"),
        OPT_MAX_FPS("max-fps", "最大帧率"),
        OPT_MAX_BUFFER_SIZE("max-buffer-size", "缓冲区大小"),
        OPT_START_ON_PREPARED("start-on-prepared", "起播自动播放"),
        OPT_HIGH_BITRATE("high-bitrate", "是否高码率"),
        OPT_MEDIACODEC("mediacodec", "软硬解"),
        OPT_VIDEO_CACHING("video-caching", "精彩录制"),
        OPT_VIDEO_CACHING_DURATION("video-caching-duration", "精彩录制最大时长"),
        OPT_AUDIO_ONLY_MEDIA("audio-only-media", "音频播放"),
        OPT_ACCEL_CACHE("accel-cache", "使用cache功能"),
        OPT_PROBE_DISPLAY_WINDOW("probe-display-window", "ROI探测"),
        OPT_ADV_SET_TIMESTAMP("adv-set-timestamp", "SEI上报"),
        OPT_DISABLE_PRE_READ_ON_PAUSE("disable-pre-read-on-pause", "暂停之后不读取流数据"),
        OPT_AUTO_FAST_PLAY("auto-fast-play", "追帧功能"),
        OPT_DIFF_LINE("diff-line", "直播是否是不同线路"),
        OPT_CURRENT_P2P_TYPE("current-p2p-type", "P2P类型"),
        OPT_ENV_TYPE("env_type", "主APP所在的环境"),
        OPT_RTC_STREAM_CONFIG("stream_config", "RTC流配置信息"),
        OPT_AUTO_RECONNECT_TIMES("auto_reconnect_times", "自动重连时长"),
        OPT_DOWNLOAD_CYCLE_MSEC("download_cycle_msec", "设置网速事件的上报周期"),

        /**
         * This second group covers pre-caching, seamless URL and resolution switching, screen-type
         * switching and picture enhancement. These are ordinary enum constants, so any ordinal()
         * value shifts if entries are reordered.
         */
        OPT_CACHE_DIR("cache-dir", "预缓存的本地路径"),
        OPT_CACHE_URL("cache-url", "预缓存的流地址"),
        OPT_CACHE_TIMEOUT("cache-timeout", "预缓存过期时间"),
        OPT_LAST_PLAYTIME("last_playtime", "从指定位置开始预缓存"),
        OPT_KEY_SF_TAG("sf_tag", "正交分组小流量，直播节流使用"),
        OPT_LIVE_NEXT_URL("live-next-url", "自动档位切换新档位的流地址"),
        OPT_RESOLUTION_BITRATE("resolution-bitrate", "当前分辨率档位的码率，对于于拉流接口里面的bit值"),
        OPT_NEXT_RESOLUTION_BITRATE("next-resolution-bitrate", "目标分辨率档位的码率，对于于拉流接口里面的bit值"),
        OPT_AUTO_SWITCH_FAILED("auto-switch-failed", "自动切换失败的错误码"),
        OPT_AUTO_RESOLUTION_ENABLE("auto-resolution-enable", "自适应码率功能开启"),
        OPT_APP_SWITCHE_RESOLUTION("app-switch-resolution", "客户端检测到卡顿需要切换"),
        OPT_SCREEN_TYPE("screen-type", "全屏小屏类型"),
        OPT_SWITCH_VOD_CACHE_DIR("switch-vod-cachedir", "点播无缝切换时新的流地址对应的缓存地址"),
        OPT_SWITCH_URL_INDEX("url-index", "流地址对应的index"),
        OPT_SWITCH_VOD_URL("switch-vod-url", "点播无缝切换时新的流地址"),
        OPT_VIDEO_PIC_SIZE("video-pictq-size", "渲染缓存区大小"),
        OPT_SWITCH_LIVE_URL("switch-live-url", "直播前后台切换时新的流地址"),
        OPT_SCREEN_SWITCH_ENABLE("screen-switch-enable", "大小屏切换功能开启"),
        OPT_SWITCH_SCREEN_URL("screen-switch-url", "直播大小屏切换时新的流地址"),
        OPT_SCREEN_SWITCH_FAILED("screen-switch-failed", "大小屏切换失败的错误码"),
        OPT_DY_AGC_ENABLE("enable-dy-agc", "开启dy-agc功能"),
        OPT_DYP2P_RTC_CATON_COUNT("v_kd_c", "自建P2P快直播卡顿总次数"),
        OPT_DYP2P_RTC_CATON_TIME("v_kd_t", "自建P2P快直播卡顿总时长"),
        OPT_DY_VIDEO_ENHANCE_ENABLE("enable-video-enhance", "开启画质增强功能"),
        OPT_DY_VIDEO_ENHANCE_RATIO("video-enhance-level", "开启画质增强级别"),
        OPT_IPV6_FIRST_ENABLE("ipv6_first", "双栈时优先使用ipv6连接开关"),
        OPT_RESOLUTION_SWITCH_URL("resolution-switch-url", "档位无缝切换时目标档位的流地址"),
        OPT_RESOLUTION_SWITCH_FAILED("resolution-switch-failed", "档位无缝切换失败的错误码");
        /**
         * Both fields are final and set only by the constructor, so a constant's key and
         * description are fixed once the enum is loaded.
         */
        private final String value;
        private final String desc;

        PlayerOption(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String desc() {
            return desc;
        }

        public String value() {
            return value;
        }
    }

    /**
     * 大小屏切换状态的枚举
     */
    public static final int DST_SCREEN_TYPE_NON_HALF = 0; //非半屏
    /**
     * The two DST_ codes and the SCREEN_TYPE_ codes are separate numbering schemes that reuse
     * values. Half screen is 1 in both, so a bare 1 does not show which scheme it came from.
     */
    public static final int DST_SCREEN_TYPE_HALF = 1; //半屏
    public static final int SCREEN_TYPE_MINI_WINDOW = 3; //悬浮窗
    /**
     * Full screen is 2 while the mini window above is 3, so the values are not in declaration
     * order. Codes 4 and 5 mark a change from one mode to the other.
     */
    public static final int SCREEN_TYPE_FULL_SCREEN = 2; //全屏
    public static final int SCREEN_TYPE_HALF_SCREEN = 1; //半屏
    public static final int SCREEN_TYPE_HALF_SCREEN_FROM_FULL = 4; //半屏
    public static final int SCREEN_TYPE_FULL_SCREEN_FROM_HALF = 5; //全屏


    /**
     * These are string keys for the automatic resolution switch. Each constant's value is its
     * literal text, so renaming a constant keeps the key, while editing the text changes it.
     */
    public static final String AUTO_FORCE_SWITCH = "auto_force_switch";
    public static final String AUTO_CATON_COUNT_MIN = "auto_200sec_caton_count_min";
    public static final String AUTO_CATON_COUNT_RATIO = "auto_10sec_caton_count_ratio";
    public static final String AUTO_CATON_TIME_MIN = "auto_200sec_caton_time_min";
    public static final String AUTO_CATON_TIME_TOTAL_RATIO = "auto_10sec_caton_time_total_ratio";
    public static final String AUTO_CATON_TIME_ONCE_RATIO = "auto_10sec_caton_time_once_ratio";
    public static final String AUTO_DOWN_SPEED_RATIO = "auto_10sec_down_speed_ratio";
    public static final String AUTO_RES_BITRATE_RATIO = "auto_10sec_res_bitrate_ratio";
    public static final String AUTO_SYNC_TIMEOUT_MSEC = "auto_sync_timeout_msec";
    /**
     * The screen-switch and resolution-switch timeout keys are plain strings, like the auto-switch
     * keys above, not PlayerOption entries.
     */
    public static final String SCREEN_SWITCH_TIMEOUT_MSEC = "screen_switch_timeout_ms";
    public static final String RESOLUTION_SWITCH_TIMEOUT_MSEC = "resolution_switch_timeout_ms";
}
