/*
 * Finds the running app's APK, reads a JSON payload stored under a fixed id in its signing block,
 * and turns it into a ChannelInfo. readChannel resolves the path from the app's own
 * ApplicationInfo and falls back to a search among installed non-system apps. The calls then
 * narrow the data step by step: readChannelFromPath checks the file, readFileText turns bytes into
 * UTF-8 text, readChannelMap turns the text into a string map, and readChannelFromFile takes the
 * map's "channel" entry as the name. A missing file, absent bytes, bad JSON or an empty channel
 * ends in defaultChannel(), a "market" channel whose channelId is DEFAULT_CHANNEL.
 */
package com.evmeto.lib.utils.ChannelReader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.evmeto.lib.utils.ChannelUtils;
import com.evmeto.lib.utils.privacy.InstalledAppLister;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道读取的工具类
 */

public final class ChannelReader {
    public static final String DEFAULT_CHANNEL = ChannelUtils.defaultChannelId;

    public static ChannelInfo defaultChannel() {
        Map<String, String> map = new HashMap<>();
        map.put("channelId", DEFAULT_CHANNEL);
        return new ChannelInfo("market", map);
    }

    public static ChannelInfo readChannelFromFile(File file) {
        Map<String, String> map = readChannelMap(file);
        if (map == null) {
            return defaultChannel();
        }
        String channel = map.get("channel");
        // The channel key is removed so the parameters keep only the other entries, e.g.
        // {"channel":"x","channelId":"7"} gives channel x with params {channelId=7}.
        map.remove("channel");
        if (TextUtils.isEmpty(channel)) {
            return defaultChannel();
        }
        return new ChannelInfo(channel, map);
    }

    /**
     * Matching is a substring test on publicSourceDir among non-system apps, so the first hit in
     * list order wins; returns "" when the listing is null or nothing matches.
     */
    public static String findApkPath(Context context, String apkName) {
        List<ApplicationInfo> applicationInfos = InstalledAppLister.listInstalledApps(context);
        if (applicationInfos == null) {
            return "";
        }
        for (ApplicationInfo applicationInfo : applicationInfos) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (applicationInfo.publicSourceDir.contains(apkName)) {
                    return applicationInfo.publicSourceDir;
                }
            }
        }
        return "";
    }

    /**
     * Values go through getString, so numbers and booleans are stored in their string form;
     * returns null for absent bytes or malformed JSON.
     */
    public static Map<String, String> readChannelMap(File file) {
        try {
            String json = readFileText(file);
            if (json == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(json);
            Iterator<?> keys = jsonObject.keys();
            Map<String, String> map = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFileText(File file) {
        // The bytes come from the signing-block entry with this fixed id; a null result is passed
        // on as null.
        byte[] bs = ApkSigningBlockReader.readChannelBytes(file, 1903654775);
        if (bs == null) {
            return null;
        }
        try {
            return new String(bs, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty path from readChannel makes a File that does not exist, so this returns the default
     * channel.
     */
    public static ChannelInfo readChannelFromPath(String apkPath) {
        File file = new File(apkPath);
        if (file.exists()) {
            return readChannelFromFile(file);
        } else {
            return defaultChannel();
        }
    }

    public static ChannelInfo readChannel(Context context, String apkName) {
        // The app's own path is tried first; the installed-app scan runs only when that path is
        // null or empty.
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            apkPath = findApkPath(context, apkName);
        }
        return readChannelFromPath(apkPath);
    }

    /**
     * Returns null when the context has no ApplicationInfo or the lookup throws; the Throwable is
     * swallowed so readChannel falls back to findApkPath.
     */
    private static String getApkPath(Context context) {
        String p = null;
        try {
            ApplicationInfo a = context.getApplicationInfo();
            if (a == null) return null;
            p = a.publicSourceDir;
        } catch (Throwable e) {
        }
        return p;
    }
}
