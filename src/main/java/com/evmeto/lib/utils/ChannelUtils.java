/*
 * Resolves the app's channel name and channel id. Each value is looked up first in a static field,
 * then in the "channel_sp" preferences file, then by reading the package with ChannelReader, with
 * a fixed fallback at the end. Both getters share the two static fields and the same preferences
 * file, so calling one can fill in the other's field.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.utils.ChannelReader.ChannelReader;

import storage.prefs.sp.compat.SpStore;

/**
 * 根据应用市场获取Channel名称
 */

public class ChannelUtils {

	public static String defaultChannelId = "94";
	private static String channelName;
	private static String channelId;

	/**
	 * The keys carry the current version code, so after an update the old stored values are not
	 * found and the channel is read again.
	 */
	private final static String CHANNEL_NAME_KEY = "channel_name_"
			+ AppVersionUtils.getVersionCode();
	private final static String CHANNEL_ID_KEY = "channel_id_"
			+ AppVersionUtils.getVersionCode();

	/**
	 * 获取唯一默认渠道标识
	 */
	public static String getChannelName() {
		if (!TextUtils.isEmpty(channelName)) {
			return channelName;
		}
		final SpStore dyPref1 = new SpStore("channel_sp");
		channelName = dyPref1.getString(CHANNEL_NAME_KEY, "");
		if (!TextUtils.isEmpty(channelName)) {
			return channelName;
		}
		channelId = dyPref1
				.getString(CHANNEL_ID_KEY, "");
		// When the other key is also empty, the whole file is cleared. This drops entries stored
		// under an earlier version's keys.
		if (TextUtils.isEmpty(channelId)) {
			dyPref1.clear();
		}
		try {
			Context context = AppContext.getContext();
			channelName = ChannelReader.readChannel(context, context.getPackageName()).defaultChannel();
			dyPref1.putString(CHANNEL_NAME_KEY, channelName);
		} catch (Exception e) {
			// Any failure in ChannelReader falls back to "market". In that case nothing is written
			// to the preferences file.
			channelName = "market";
		}
		if (TextUtils.isEmpty(channelName)) {
			channelName = "market";
		}
		return channelName;
	}

	/**
	 * 获取渠道ID
	 */
	public static String getChannelId() {
		if (!TextUtils.isEmpty(channelId)) {
			return channelId;
		}
		final SpStore dyPref1 = new SpStore("channel_sp");
		channelId = dyPref1
				.getString(CHANNEL_ID_KEY, "");
		if (!TextUtils.isEmpty(channelId)) {
			return channelId;
		}
		channelName = dyPref1.getString(CHANNEL_NAME_KEY, "");
		if (TextUtils.isEmpty(channelName)) {
			dyPref1.clear();
		}

		try {
			Context context = AppContext.getContext();
			channelId = ChannelReader.readChannel(context, context.getPackageName()).channelId();
			dyPref1.putString(CHANNEL_ID_KEY, channelId);
		} catch (Exception e) {
			channelId = defaultChannelId;
		}

		if (TextUtils.isEmpty(channelId)) {
			channelId = defaultChannelId;
		}
		return channelId;
	}

}
