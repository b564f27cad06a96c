/*
 * Decides whether a device can play HEVC HDR10 video by checking three things in turn: the Android
 * API level, the profiles of the first codec that lists HEVC, and the HDR types of the default
 * display. supportHDR10 chains the three checks with short-circuit &&, so the codec and display
 * checks run only after the version check passes. Each check logs its reason through DYLogger. It
 * returns false when the codec, its capabilities, the WindowManager or the display is missing.
 */
package com.evmeto.lib.player;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.evmeto.lib.dylog.DYLogger;

/**
 * HDR10 decoding and display check utilities.
 */

public final class HDR10Utils {
    private final static String TAG = "dyplayer";

    /**
     * Check if HDR10 required system version.
     *
     * @return true if system API level is above 24 (Android 7.0), otherwise false.
     */
    public static boolean HDRRequiredSystemVersion() {
        // Strictly greater than N means API 25 or later, so API 24 itself returns false. This
        // result also gates the getHdrCapabilities call in canHDR10Display.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            return true;
        } else {
            DYLogger.logInfo(TAG, "hdr check, none hdr required system version.");
            return false;
        }
    }

    /**
     * Check if device can decode hevc HDR10 stream.
     *
     * @return true if a hevc decoder supports the Main10 HDR10 profile, otherwise false.
     */
    public static boolean canHDR10Decode() {
        // The HEVC MIME constant and codec capability queries below need API 21, so earlier levels
        // return false immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            DYLogger.logInfo(TAG, "hdr check, none hevc required system version.");
            return false;
        }
        // Only the first codec that lists HEVC is inspected. A later HEVC codec with HDR10 support
        // would not be seen.
        MediaCodecInfo codeInfo = selectCodec(MediaFormat.MIMETYPE_VIDEO_HEVC);
        if (codeInfo == null) {
            DYLogger.logInfo(TAG, "hdr check, none select codec.");
            return false;
        }
        MediaCodecInfo.CodecCapabilities capabilities = codeInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC);
        if (capabilities == null) {
            DYLogger.logInfo(TAG, "hdr check, none capabilities.");
            return false;
        }
        boolean ret = false;
        for (MediaCodecInfo.CodecProfileLevel profileLevel : capabilities.profileLevels) {
            // ret is overwritten on each pass, so the result is true only when the loop breaks on
            // a Main10 HDR10 entry. An empty profileLevels array leaves ret false.
            ret = profileLevel == null || profileLevel.profile != MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10 ? false : true;
            if (ret) {
                DYLogger.logInfo(TAG, "hdr check, found hdr10 decoder, profile:" + profileLevel.profile);
                break;
            } else {
                DYLogger.logInfo(TAG, "hdr check, no hdr10 decoder found, profile:" + profileLevel.profile);
            }
        }
        return ret;
    }

    /**
     * Check if device can display hevc HDR10 stream.
     *
     * @return true if the default display supports HDR10, otherwise false.
     */
    public static boolean canHDR10Display(Context context) {
        if (context == null) {
            DYLogger.logInfo(TAG, "hdr check, invalid context.");
            return false;
        }
        boolean ret = false;
        if (HDRRequiredSystemVersion()) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                DYLogger.logInfo(TAG, "hdr check, invalid WindowManager.");
                return false;
            }
            Display display = wm.getDefaultDisplay();
            if (display == null) {
                DYLogger.logInfo(TAG, "hdr check, invalid display.");
                return false;
            }
            // This follows the decoder check: the result is true only if some supported type
            // equals HDR_TYPE_HDR10. Other HDR types such as HLG, or an empty array, give false.
            for (int type : display.getHdrCapabilities().getSupportedHdrTypes()) {
                ret = type == Display.HdrCapabilities.HDR_TYPE_HDR10;
                if (ret) {
                    DYLogger.logInfo(TAG, "hdr check, found hdr display, type:" + type);
                    break;
                } else {
                    DYLogger.logInfo(TAG, "hdr check, no hdr display dound, type:" + type);
                }
            }
        }
        return ret;
    }

    /**
     * Walks MediaCodecList by index and returns the first codec whose supported types match
     * mimeType, ignoring case. Returns null when no codec matches.
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);


            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }


    public static boolean supportHDR10(Context context) {
        // A failed version check stops the chain here, before the codec list is walked or the
        // display is queried.
        return HDRRequiredSystemVersion() && canHDR10Decode() && canHDR10Display(context);
    }
}
