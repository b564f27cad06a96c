/*
 * Wraps one playback engine, chosen by the constructor's type code, and forwards its callbacks to
 * a MediaPlayerListener, plus DYPlayer extended info to an InfoExtListener. Prepare, stop and
 * release run as messages on a private HandlerThread in the order sent, while start, pause, seek,
 * surface and position calls go straight to the engine on the caller's thread. The destroyed flag
 * is shared by both paths: once destroy() has queued the release, sendToHandler drops later
 * messages and the direct calls that check it return early, 0 or false. prepareInternal registers
 * this object as the engine's listener before prepareAsync, so results come back through
 * onPrepared or onError.
 */
package com.evmeto.sdk.player;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.dylog.DYLogger;
import com.evmeto.lib.player.AbstractMediaPlayer;
import com.evmeto.lib.player.DYPlayer;
import com.evmeto.lib.player.DYPlayerConst;
import com.evmeto.lib.player.IMediaPlayer;
import com.evmeto.lib.player.RtcPlayer;
import com.evmeto.sdk.player.callback.InfoExtListener;
import com.evmeto.sdk.player.callback.MediaPlayerListener;
import com.evmeto.sdk.player.media.AndroidMediaPlayer;
import storage.prefs.sp.compat.SpStore;
import app.base.AppContextHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Implements each engine callback interface so prepareInternal can register this single object for
 * all of them and relay each event onward.
 */
class InternalMediaPlayer implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnInfoListener,
        DYPlayer.OnInfoExtListener {
    private static final String TAG = "InternalMediaPlayer";

    /**
     * Bound to handlerThread's looper; every MSG_* message, the preload teardown and the debug
     * ErrorReporter run on it one at a time.
     */
    private final PlayerHandler handler;
    private final HandlerThread handlerThread;
    /**
     * Created once in the constructor and never replaced; it is cast to AndroidMediaPlayer or
     * DYPlayer only after playerType has been checked.
     */
    private final AbstractMediaPlayer player;
    private final int playerType;

    private MediaPlayerListener listener;
    private InfoExtListener infoExtListener;
    /**
     * Set by destroy() right after its release message is queued and never cleared, so an instance
     * cannot be used again after destroy().
     */
    private boolean destroyed;
    /**
     * Read and cleared by applyConfig: when true, only the next prepare sends adv-set-timestamp=1.
     */
    private boolean timestampPending;

    /**
     * Created lazily by handleDebugError and kept between prepares, so a report still pending on
     * the handler can be found and cancelled later.
     */
    private ErrorReporter errorReporter;
    /**
     * Read once per instance; besides naming the thread, it turns on the debug error injection in
     * onPrepared and its cancellation in stop().
     */
    private final boolean fixedThreadName = AppContextHolder.fixedThreadNameEnabled;

    /**
     * Posted 1500 ms after a preload starts and run on the handler thread; it calls the outer
     * stop() and destroy(), so the preloaded engine is torn down unless stop() removes this task
     * first.
     */
    private final Runnable stopAndDestroyTask = new Runnable() {
        @Override
        public void run() {
            stop();
            destroy();
        }
    };

    InternalMediaPlayer(int playerType) {
        this.playerType = playerType;
        // Type 1 builds AndroidMediaPlayer, 2 builds RtcPlayer and any other value builds
        // DYPlayer; isDYPlayer() accepts only 0, so for example type 3 gets a DYPlayer whose
        // branches gated by isDYPlayer() are skipped.
        if (playerType == 1) {
            player = new AndroidMediaPlayer();
            DYLogger.logInfo(TAG, DYLogger.createEntry("new AndroidMediaPlayer", player).build());
        } else if (playerType == 2) {
            player = new RtcPlayer(AppContextHolder.context);
            DYLogger.logInfo(TAG, DYLogger.createEntry("new RtcPlayer", player).build());
        } else {
            player = new DYPlayer();
            DYLogger.logInfo(TAG, DYLogger.createEntry("new DYPlayer", player).build());
        }

        // With the flag on, every instance's thread is named TAG; otherwise this instance's hash
        // code is appended to the name.
        if (fixedThreadName) {
            handlerThread = new HandlerThread(TAG);
        } else {
            handlerThread = new HandlerThread(TAG + hashCode());
        }
        // The thread must be started before getLooper(), which waits for the looper to exist; on a
        // thread that is not running it returns null.
        handlerThread.start();
        handler = new PlayerHandler(handlerThread.getLooper());
    }

    private boolean isDYPlayer() {
        return playerType == 0;
    }

    /**
     * Asynchronous: it cancels a pending preload teardown and only queues MSG_STOP; with
     * fixedThreadName it also cancels an injected error still waiting on the handler.
     */
    public void stop() {
        handler.removeCallbacks(stopAndDestroyTask);
        sendToHandler(handler.obtainMessage(PlayerHandler.MSG_STOP));
        if (fixedThreadName) {
            ErrorReporter errorReporter = this.errorReporter;
            if (errorReporter != null) {
                handler.removeCallbacks(errorReporter);
            }
        }
    }

    public int getPlayerType() {
        return playerType;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Copying the field to a local means a concurrent setListener(null) between the check and
        // the call cannot cause a NullPointerException; the other callbacks do the same.
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onError(mp, what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onInfo(mp, what, extra);
        }
        return false;
    }

    @Override
    public boolean onInfoExt(DYPlayer mp, int cmd, Object ext) {
        InfoExtListener infoExtListener = this.infoExtListener;
        if (infoExtListener != null) {
            infoExtListener.onInfoExt(mp, cmd, ext);
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Each onPrepared re-reads the debug switch, so an injected error follows every successful
        // prepare while the switch is on.
        if (fixedThreadName) {
            handleDebugError(mp);
        }
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onPrepared(mp);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onSeekComplete(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                   int sar_num, int sar_den) {
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
        }
    }

    public void setMute(boolean mute) {
        // Type 1 mutes by setting both volumes to 0 and unmutes to 1; other engines take the flag
        // directly. This is not gated by destroyed.
        if (playerType == 1) {
            if (mute) {
                ((AndroidMediaPlayer) player).setVolume(0, 0);
            } else {
                ((AndroidMediaPlayer) player).setVolume(1, 1);
            }
        } else {
            player.setMute(mute);
        }
    }

    public long getDuration() {
        if (destroyed) {
            DYLogger.logInfo(TAG, "getDuration,  InternalMediaPlayer is Destroyed ~ ");
            return 0;
        }
        return player.getDuration();
    }

    /**
     * Only DYPlayer reports a playable duration; other engines get 0. Unlike getDuration, this
     * does not check destroyed.
     */
    public long getPlayableDuration2() {
        if (isDYPlayer()) {
            return ((DYPlayer) player).getPlayableDuration();
        } else {
            return 0L;
        }
    }

    public boolean isPlaying() {
        if (destroyed) {
            DYLogger.logInfo(TAG, "isPlaying,  InternalMediaPlayer is Destroyed ~ ");
            return false;
        }
        return player.isPlaying();
    }

    public void pause2() {
        if (destroyed) {
            DYLogger.logInfo(TAG, "start,  InternalMediaPlayer is Destroyed ~ ");
            return;
        }
        player.pause();
        DYLogger.logInfo(TAG, "pause() " + player);
    }

    /**
     * Runs on the caller's thread rather than through the handler, so start2() right after
     * prepare() may reach the engine before prepareInternal has reset and prepared it; pause2
     * behaves the same way.
     */
    public void start2() {
        if (destroyed) {
            DYLogger.logInfo(TAG, "start,  InternalMediaPlayer is Destroyed ~ ");
            return;
        }
        player.start();
        DYLogger.logInfo(TAG, "start() " + player);
    }

    /**
     * A null config is ignored with no callback. The same config object is read later on the
     * handler thread, so changes made to it after this call may or may not take effect.
     */
    public void prepare(PlayerConfig config) {
        if (config == null) {
            return;
        }
        Message msg = handler.obtainMessage(PlayerHandler.MSG_PREP);
        msg.obj = config;
        sendToHandler(msg);
    }

    /**
     * Queues the release before setting destroyed; in the other order sendToHandler would drop
     * MSG_DESTROY, leaving the engine unreleased and the thread running.
     */
    public void destroy() {
        sendToHandler(handler.obtainMessage(PlayerHandler.MSG_DESTROY));
        destroyed = true;
    }

    public long getCurrentPosition() {
        if (destroyed) {
            DYLogger.logInfo(TAG, "getCurrentPosition,  InternalMediaPlayer is Destroyed ~ ");
            return 0;
        }
        return player.getCurrentPosition();
    }

    /**
     * Single gate for every queued command: after destroy() the message is only logged and then
     * dropped.
     */
    private void sendToHandler(Message msg) {
        if (destroyed) {
            DYLogger.logInfo(TAG, "InternalMediaPlayer was destroyed --- msg :" + msg.what);
        } else {
            handler.sendMessage(msg);
        }
    }

    public void setSurface(Surface surface) {
        if (destroyed) {
            DYLogger.logInfo(TAG, "setSurface,  InternalMediaPlayer is Destroyed ~ ");
        } else {
            DYLogger.logInfo(TAG, DYLogger.createEntry("setSurface", surface).build());
            player.setSurface(surface);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        if (destroyed) {
            DYLogger.logInfo(TAG, "setDisplay,  InternalMediaPlayer is Destroyed ~ ");
        } else {
            DYLogger.logInfo(TAG, DYLogger.createEntry("setDisplay", holder).build());
            player.setDisplay(holder);
        }
    }

    public void setLooping(boolean looping) {
        if (destroyed) {
            DYLogger.logInfo(TAG, "setLooping,  InternalMediaPlayer is Destroyed ~ ");
            return;
        }
        player.setLooping(looping);
    }

    public void seekTo(long msec) {
        if (destroyed) {
            DYLogger.logInfo(TAG, "seekTo,  InternalMediaPlayer is Destroyed ~ ");
            return;
        }
        player.seekTo(msec);
    }

    /**
     * Silently ignored for engines other than DYPlayer, and not gated by destroyed.
     */
    public void setPlaybackRate2(float rate) {
        if (!isDYPlayer()) {
            return;
        }
        ((DYPlayer) player).setPlaybackRate(rate);
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setInfoExtListener(InfoExtListener listener) {
        this.infoExtListener = listener;
    }

    /**
     * Reads the DebugSp preferences: with the switch on and a non-zero code it posts one
     * ErrorReporter to the handler thread, which reports onError(-10000, code); with the switch
     * off it cancels a pending report and drops the reporter. A zero code returns without
     * cancelling anything.
     */
    private void handleDebugError(IMediaPlayer player) {
        SpStore store = new SpStore("DebugSp");
        if (store.getBoolean("player_error_switch", false)) {
            int errCode = store.getInt("player_error_code", 0);
            if (errCode == 0) return;
            if (errorReporter == null) {
                errorReporter = new ErrorReporter(player);
            }
            // Removing before posting keeps at most one report pending, even if onPrepared fires
            // twice before it runs.
            handler.removeCallbacks(errorReporter);
            errorReporter.setErrorCode(errCode);
            handler.post(errorReporter);
        } else if (errorReporter != null) {
            handler.removeCallbacks(errorReporter);
            errorReporter = null;
        }
    }

    /**
     * Runs on the handler thread and reports with the engine passed to the first handleDebugError
     * call; errorCode is refreshed before each post.
     */
    private class ErrorReporter implements Runnable {
        private final IMediaPlayer player;
        private int errorCode;

        ErrorReporter(IMediaPlayer player) {
            this.player = player;
        }

        void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public void run() {
            MediaPlayerListener listener = InternalMediaPlayer.this.listener;
            if (listener != null) {
                listener.onError(player, -10000, errorCode);
            }
        }
    }

    /**
     * One looper thread processes these in send order, so a prepare queued after a stop always
     * finds the engine already stopped.
     */
    private class PlayerHandler extends Handler {
        private static final int MSG_STOP = 3;
        private static final int MSG_PREP = 2;
        private static final int MSG_PRELOAD = 1;
        private static final int MSG_DESTROY = -1;
        private static final int MSG_SET_VIDEO_URL = 4;

        private PlayerHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PREP:
                    prepareInternal((PlayerConfig) msg.obj);
                    break;
                case MSG_PRELOAD:
                    preloadUrl((String) msg.obj);
                    break;
                case MSG_STOP:
                    // Calls PlayerHandler's own stop(), which shadows the outer one, so it stops
                    // the engine instead of queuing another MSG_STOP.
                    stop();
                    break;
                case MSG_DESTROY:
                    release();
                    break;
                case MSG_SET_VIDEO_URL:
                    setVideoUrlOption(msg.getData());
                    break;
            }
        }

        /**
         * The reset comes first so the same engine can be prepared again; with an empty url it
         * returns after the reset, leaving the engine idle and sending nothing to the listener.
         * Listeners are registered before prepareAsync, so its prepared or error event has a
         * receiver.
         */
        private void prepareInternal(PlayerConfig config) {
            try {
                DYLogger.logInfo(TAG, "prepare, url :" + config.url + "  ---" + player);
                player.reset();
                if (TextUtils.isEmpty(config.url)) {
                    DYLogger.logInfo(TAG, "prepare failed, url is Null ~");
                    return;
                }

                applyConfig(config);
                player.setWakeMode(AppContextHolder.context, PowerManager.PARTIAL_WAKE_LOCK);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(config.url);

                player.setOnPreparedListener(InternalMediaPlayer.this);
                player.setOnCompletionListener(InternalMediaPlayer.this);
                player.setOnBufferingUpdateListener(InternalMediaPlayer.this);
                player.setScreenOnWhilePlaying(true);
                player.setOnSeekCompleteListener(InternalMediaPlayer.this);
                player.setOnErrorListener(InternalMediaPlayer.this);
                player.setOnInfoListener(InternalMediaPlayer.this);
                player.setOnVideoSizeChangedListener(InternalMediaPlayer.this);
                if (isDYPlayer()) {
                    ((DYPlayer) player).setOnInfoExtListener(InternalMediaPlayer.this);
                }
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                DYLogger.logInfo(TAG, "prepare failed, error msg: " + e.getMessage() + ",  url: " + config.url);
                // Reported on the main thread, so the listener does not wait for onPrepared.
                new Handler(Looper.getMainLooper()).post(() -> onError(player, -10000, 0));
            }
        }

        /**
         * DYPlayer only: prepares url with no display and mediacodec on, registers no listeners
         * here, then schedules stopAndDestroyTask 1500 ms later; only IOException is caught.
         */
        private void preloadUrl(String url) {
            if (!isDYPlayer()) {
                return;
            }
            try {
                DYPlayer player = (DYPlayer) InternalMediaPlayer.this.player;
                DYLogger.logInfo(TAG, DYLogger.createEntry("preload", InternalMediaPlayer.this.player).build());
                player.reset();
                player.setLogEnabled(true);
                player.setOption(4, "mediacodec", 1);
                player.setDataSource(url);
                player.setDisplay(null);
                player.prepareAsync();
                handler.postDelayed(stopAndDestroyTask, 1500);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void stop() {
            if (player != null) {
                DYLogger.logInfo(TAG, DYLogger.createEntry("stop", "start:" + player).build());
                player.stop();
                DYLogger.logInfo(TAG, DYLogger.createEntry("stop", "finish:" + player).build());
            }
        }

        /**
         * The engine is released first, then every pending message and runnable on this handler is
         * removed, including a preload teardown or a debug error, and finally the looper quits, so
         * this instance never processes another message.
         */
        private void release() {

            DYLogger.logInfo(TAG, "destroy InternalMediaPlayer --- " + this);
            if (player != null) {
                DYLogger.logInfo(TAG, DYLogger.createEntry("release", player).build());
                player.release();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (handlerThread != null) {
                handlerThread.quit();
            }
        }

        /**
         * Mute and looping go through the outer setters, and setLooping is skipped once destroyed
         * is set. Null or empty option maps are skipped; the plain maps go under category 4 and
         * the format maps under category 1, before the fixed options below.
         */
        private void applyConfig(PlayerConfig config) {
            setMute(config.mute);
            setLooping(config.looping);

            if (config.longOptions != null && config.longOptions.size() > 0) {
                setLongOptions(player, 4, config.longOptions);
            }
            if (config.stringOptions != null && config.stringOptions.size() > 0) {
                setStringOptions(player, 4, config.stringOptions);
            }
            if (config.longFormatOptions != null && config.longFormatOptions.size() > 0) {
                setLongOptions(player, 1, config.longFormatOptions);
            }
            if (config.stringFormatOptions != null && config.stringFormatOptions.size() > 0) {
                setStringOptions(player, 1, config.stringFormatOptions);
            }

            if (!config.audioOnly) {
                DYLogger.logInfo(TAG, "MediaPlayerManager 视频播放");
                player.setOption(4, "audio-only-media", 0);
            } else {
                DYLogger.logInfo(TAG, "MediaPlayerManager 音频播放");
                player.setOption(4, "audio-only-media", 1);
            }

            if (config.highBitrate) {
                DYLogger.logInfo(TAG, "set hight bitrate true");
                player.setOption(4, "high-bitrate", 1);
            } else {
                DYLogger.logInfo(TAG, "set hight bitrate false");
                player.setOption(4, "high-bitrate", 0);
            }

            // set cache
            if (!TextUtils.isEmpty(config.tmpCacheDir)) {
                player.setOption(1, "tmp_cache_dir", config.tmpCacheDir);
            }

            if (config.accelCache) {
                player.setOption(4, "accel-cache", 1);
            }

            if (!config.useMediaCodec) {
                player.setOption(4, "mediacodec", 0);
            } else {
                player.setOption(4, "mediacodec", 1);
            }

            if (config.autoFastPlay) {
                player.setOption(4, "auto-fast-play", 1);
            }

            // probe-display-window, framedrop=1 and http-detect-range-support=0 are sent on every
            // prepare, whatever the config holds.
            player.setOption(4, "probe-display-window", config.probeDisplayWindow ? 1 : 0);

            player.setOption(4, "framedrop", 1);

            player.setOption(1, "http-detect-range-support", 0);

            if (!TextUtils.isEmpty(config.p2pType)) {
                player.setOption(4, "current-p2p-type", config.p2pType);
            }

            if (timestampPending) {
                timestampPending = false;
                player.setOption(4, "adv-set-timestamp", 1);
            }
            if (config.dotInfo != null) {
                player.setDotInfo(config.dotInfo);
            }
            player.setBackground(config.background);

            // The remaining steps need the DYPlayer API, so other engines stop here.
            if (!isDYPlayer()) {
                return;
            }

            // DYPlayer only.
            DYPlayer yp = (DYPlayer) player;

            yp.setStdTime(config.stdTime);
            if (config.captureCache) {
                yp.enableCaptureCache();
            }
            // A rate of 0 or below, or exactly 1.0 (the PlayerConfig default), is not sent; 1.5
            // would be passed to setPlaybackRate.
            if (config.playbackRate > 0 && config.playbackRate != 1.0f) {
                yp.setPlaybackRate(config.playbackRate);
            }
        }

        /**
         * An entry with a null value is logged and skipped, and the remaining entries are still
         * applied.
         */
        private void setLongOptions(AbstractMediaPlayer player, final int category,
                                    Map<DYPlayerConst.PlayerOption, Long> options) {
            for (Map.Entry<DYPlayerConst.PlayerOption, Long> entry : options.entrySet()) {
                DYPlayerConst.PlayerOption key = entry.getKey();
                Long value = entry.getValue();
                if (value != null) {
                    player.setOption(category, key.value(), value);
                } else {
                    DYLogger.logInfo(TAG, "setLongMediaOptions key:" + key + ", value is Null");
                }
            }
        }

        /**
         * Null or empty strings are logged and skipped in the same way.
         */
        private void setStringOptions(AbstractMediaPlayer player,
                                      final int category, Map<DYPlayerConst.PlayerOption, String> options) {
            for (Map.Entry<DYPlayerConst.PlayerOption, String> entry : options.entrySet()) {
                DYPlayerConst.PlayerOption key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    player.setOption(category, key.value(), value);
                } else {
                    DYLogger.logInfo(TAG, "setLongMediaOptions key:" + key + ", value is Null");
                }
            }
        }

        /**
         * DYPlayer only: sets the option named by the bundle's key entry to its new_video_url
         * entry, in category 4. Message.getData() never returns null, so a missing entry yields a
         * null string.
         */
        private void setVideoUrlOption(Bundle bundle) {
            if (!isDYPlayer()) {
                return;
            }
            DYPlayer yp = (DYPlayer) player;
            String videoUrl = bundle.getString("new_video_url");
            String option = bundle.getString("key");
            yp.setOption(4, option, videoUrl);
        }
    }
}
