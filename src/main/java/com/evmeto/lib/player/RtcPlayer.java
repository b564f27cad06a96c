/*
 * Adapts a player created by PlayerFactory to the AbstractMediaPlayer contract. Playback, display,
 * volume, mute, rate and option calls are forwarded to that player, and its numeric events are
 * translated into the notifyOn callbacks the rest of the library listens to. A stream source is
 * only stored by setDataSource(String). prepareAsync then applies any pending dot info and hands
 * the source over. So setDotInfo and setDataSource must both come before prepareAsync to take
 * effect for that playback.
 */
package com.evmeto.lib.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.dylog.DYLogger;
import com.evmeto.lib.player.misc.ITrackInfo;
import com.evmeto.lib.utils.AppVersionUtils;
import com.evmeto.lib.utils.ChannelUtils;
import com.dy.rtc.impl.Callback2;
import com.dy.rtc.impl.EventListener;
import com.dy.rtc.impl.Player;
import com.dy.rtc.impl.PlayerFactory;
import com.orhanobut.logger.f_2;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc 基于RTCPlayer封装
 */

public class RtcPlayer extends AbstractMediaPlayer {
    private static final String TAG = RtcPlayer.class.getName();
    public static final String ENV_ONLINE = "Online";
    public static final String ENV_LIVE = "Live";
    public static final String ENV_PRE = "Pre";

    /**
     * Created once in the constructor and never replaced; every forwarding method dereferences it.
     */
    private Player mRtcPlayer;
    /**
     * Set only by setDataSource(String); read by prepareAsync and getDataSource.
     */
    private String mDataSource;
    /**
     * Private copy of the map given to setDotInfo; setDotToPlayer edits it in place and then
     * empties it.
     */
    private Map<String, String> mDotInfo;

    public RtcPlayer(Context context) {
        initPlayer(context);
    }

    /**
     * Must finish before any other method runs, because the forwarding methods assume mRtcPlayer
     * is non-null and already has both listeners attached.
     */
    private void initPlayer(Context context) {
        f_2.c(TAG, "RtcPlayer");
        mRtcPlayer = PlayerFactory.create(context);
        // Text messages from the player are only logged, with the id discarded.
        mRtcPlayer.setCallback(new Callback2() {
            @Override
            public void callback(int id, String message) {
                DYLogger.logInfo(TAG, message);
            }
        });
        // Maps the player's event codes onto the notifyOn callbacks; arg1 and arg2 are narrowed
        // from long to int where passed on.
        mRtcPlayer.setEventListener(new EventListener() {
            @Override
            public void postEvent(int what, long arg1, long arg2, Object obj) {
                DYLogger.logInfo(TAG, "what: " + what + ", arg1: " + arg1 + ", arg2: " + arg2);
                switch (what) {
                    case 200:
                        // An error is reported with what fixed at -10002 and extra taken from
                        // arg1.
                        notifyOnError(-10002, (int) arg1);
                        break;
                    case 201:
                        // 准备完毕
                        notifyOnPrepared();
                        break;
                    case 202:
                        // arg1 is the width and arg2 the height; both sample-aspect values are
                        // passed as 0.
                        notifyOnVideoSizeChanged((int) arg1, (int) arg2, 0, 0);
                        // 视频大小
                        break;
                    case 203:
                        // Event 203 is passed on as info code 10002 with extra 0.
                        notifyOnInfo(10002, 0);
                        break;
                    case 204:
                        notifyOnInfo(3, 0);
                        // 开始渲染第一帧
                        break;
                    case 205:
                        // 开始缓冲
                        notifyOnInfo(701, 0);
                        break;
                    case 206:
                        // 缓冲结束
                        notifyOnInfo(702, 0);
                        break;
                    // Event 207 is consumed silently, while any code outside 200-207 is logged as
                    // unknown.
                    case 207:
                        break;
                    default:
                        f_2.b(TAG, "Unknown message type " + what);
                }
            }
        });
    }

    /**
     * Sends the stored dot info to the player only when its "switcher" entry is "1" and
     * DYPlayer.canStartDot() allows it. Whether or not it is sent, a non-null map is emptied at
     * the end, so each setDotInfo applies to at most one prepareAsync.
     */
    private void setDotToPlayer(String dataSource) {
        if (mDotInfo != null) {
            DYLogger.logInfo(TAG, mDotInfo.toString());
            String switcher = mDotInfo.get("switcher");
            if ("1".equals(switcher) && DYPlayer.canStartDot()) {
                // The switcher flag is removed so it is not sent as a field itself.
                mDotInfo.remove("switcher");
                mDotInfo.put("1002", AppVersionUtils.getVersionName());
                mDotInfo.put("16", String.valueOf(AppVersionUtils.getVersionCode()));
                mDotInfo.put("1007", ChannelUtils.getChannelName());
                mDotInfo.put("1003", DYPlayer.getDev());
                mDotInfo.put("1004", DYPlayer.getOs());
                mDotInfo.put("1005", DYPlayer.getDid());
                mDotInfo.put("4", String.valueOf(DYPlayer.getNetType()));
                String res = mDotInfo.get("11");
                // Key "11" is rewritten from its current value through DYPlayer.getResFromRate; if
                // the key is absent, null is what gets converted.
                mDotInfo.put("11", String.valueOf(DYPlayer.getResFromRate(res)));
                String zoneId = mDotInfo.get("zone-id");
                // Each of these three keys is moved out of the map and applied as a player option
                // instead, so the player gets it as a parameter and not as a dot field.
                if (!TextUtils.isEmpty(zoneId)) {
                    mDotInfo.remove("zone-id");
                    setOption(4, "zone-id", zoneId);
                }
                String roomType = mDotInfo.get("liveroom-type");
                if (!TextUtils.isEmpty(roomType)) {
                    mDotInfo.remove("liveroom-type");
                    setOption(4, "liveroom-type", roomType);
                }
                String vodType = mDotInfo.get("vod-play");
                if (!TextUtils.isEmpty(vodType)) {
                    mDotInfo.remove("vod-play");
                    // Parsed to int so it takes the long setOption overload (setLongParam); a
                    // non-numeric value throws NumberFormatException before setDotInfo and clear
                    // are reached.
                    setOption(4, "vod-play", Integer.parseInt(vodType));
                }
                if (dataSource != null && dataSource.contains("127.0.0.1")) {
                    mDotInfo.put("2002", "1");
                } else {
                    mDotInfo.put("2002", "0");
                }
                mRtcPlayer.setDotInfo(mDotInfo);
            }
            mDotInfo.clear();
        }
    }

    @Override
    public int getAudioSessionId() {
        f_2.c(TAG, "getAudioSessionId");
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        f_2.c(TAG, "getCurrentPosition");
        return 0;
    }

    @Override
    public String getDataSource() {
        f_2.c(TAG, "getDataSource");
        return mDataSource;
    }

    @Override
    public long getDuration() {
        f_2.c(TAG, "getDuration");
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        f_2.c(TAG, "getMediaInfo");
        return null;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        f_2.c(TAG, "getTrackInfo");
        return new ITrackInfo[0];
    }

    @Override
    public int getVideoHeight() {
        f_2.c(TAG, "getVideoHeight");
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        f_2.c(TAG, "getVideoSarDen");
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        f_2.c(TAG, "getVideoSarNum");
        return 0;
    }

    @Override
    public int getVideoWidth() {
        f_2.c(TAG, "getVideoWidth");
        return 0;
    }

    @Override
    public boolean isLooping() {
        f_2.c(TAG, "isLooping");
        return false;
    }

    @Override
    public boolean isPlayable() {
        f_2.c(TAG, "isPlayable");
        return false;
    }

    @Override
    public boolean isPlaying() {
        f_2.c(TAG, "isPlaying " + mRtcPlayer.isPlaying());
        return mRtcPlayer.isPlaying();
    }

    @Override
    public void pause() {
        f_2.c(TAG, "pause");
    }

    @Override
    public void prepareAsync() {
        DYLogger.logInfo(TAG, " setDataSource:" + mDataSource);
        setDotToPlayer(mDataSource);
        mRtcPlayer.setDataSource(mDataSource);
    }

    @Override
    public void release() {
        DYLogger.logInfo(TAG, "release");
        stop();
    }

    @Override
    public void reset() {
        DYLogger.logInfo(TAG, "reset");
        mRtcPlayer.reset();
    }

    @Override
    public void seekTo(long msec) {
        f_2.c(TAG, "seekTo " + msec);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        f_2.c(TAG, "setAudioStreamType");
    }

    @Override
    public void setBackground(boolean background) {
        DYLogger.logInfo(TAG, "setBackground " + background);
        mRtcPlayer.setBackground(background);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDataSource(FileDescriptor fileDescriptor) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDataSource(String path) {
        mDataSource = path;
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        DYLogger.logInfo(TAG, DYLogger.createEntry("setDisplay", "SurfaceHolder:" + surfaceHolder)
                .toJsonString());
        mRtcPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setDotInfo(Map<String, String> map) {
        f_2.c(TAG, "setDotInfo");
        if (map != null) {
            // Copied because setDotToPlayer removes, adds and clears entries, which would
            // otherwise change the caller's map; null drops any pending info.
            mDotInfo = new HashMap<>(map);
        } else {
            mDotInfo = null;
        }
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        f_2.c(TAG, "setKeepInBackground");
    }

    @Override
    public void setLogEnabled(boolean enable) {
        f_2.c(TAG, "setLogEnabled");
    }

    @Override
    public void setLooping(boolean looping) {
        f_2.c(TAG, "setLooping");
    }

    @Override
    public void setMute(boolean mute) {
        DYLogger.logInfo(TAG, "setMute:" + mute);
        mRtcPlayer.setMute(mute);
    }

    @Override
    public void setOption(int category, String name, long value) {
        f_2.c(TAG, "setOptionLong, " + name + ", " + value);
        mRtcPlayer.setLongParam(name, value);
    }

    @Override
    public void setOption(int category, String name, String value) {
        f_2.c(TAG, "setOptionString, " + name + ", " + value);
        mRtcPlayer.setParam(name, value);
    }

    @Override
    public void setPlaybackRate(float rate) {
        DYLogger.logInfo(TAG, "setPlaybackRate:" + rate);
        mRtcPlayer.setPlaybackRate(rate);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        f_2.c(TAG, "setScreenOnWhilePlaying");
    }

    @Override
    public void setSurface(Surface surface) {
        DYLogger.logInfo(TAG, DYLogger.createEntry("setSurface", "surface:" + surface)
                .toJsonString());
        mRtcPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Only the left volume is logged, but both channels are forwarded.
        DYLogger.logInfo(TAG, "setVolume " + leftVolume);
        mRtcPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        f_2.c(TAG, "setWakeMode");
    }

    @Override
    public void start() {
        DYLogger.logInfo(TAG, "start");
        mRtcPlayer.start();
    }

    @Override
    public void stop() {
        DYLogger.logInfo(TAG, "stop");
        mRtcPlayer.stop();
    }
}
