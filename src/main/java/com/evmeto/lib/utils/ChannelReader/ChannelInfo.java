/*
 * Pairs a channel name with the extra key/value parameters read for it; the channel id is taken
 * from the parameter map.
 */
package com.evmeto.lib.utils.ChannelReader;

import java.util.Map;

/**
 * 渠道名称相关信息
 */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> params;

    public ChannelInfo(String channel, Map<String, String> params) {
        this.channel = channel;
        this.params = params;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns null when a map exists but lacks a channelId key; DEFAULT_CHANNEL is returned only
     * when the map itself is null.
     */
    public String getChannelId() {
        if (params != null) {
            return params.get("channelId");
        }
        return ChannelReader.DEFAULT_CHANNEL;
    }

    public String defaultChannel() {
        return getChannel();
    }

    public String channelId() {
        return getChannelId();
    }
}
