/*
 * Stand-in for the native player engine (com.evmeto.lib.player.DYPlayer), which can't be had. It decodes
 * nothing: it takes the data source, asks the server for the stream with an HTTP GET on a thread of its
 * own and then reports on the looper of the thread that built it (else the main looper):
 *   - a non-2xx answer or a failed connection: onError(-10000, HTTP status or -1004); a source that is
 *     not http(s): onError(-10000, -1010);
 *   - else onPrepared, then onVideoSizeChanged(width, height, 1, 1) when the answer (a JSON object) names
 *     "width" and "height", and - starting on prepared, as the engine does - onInfo(3) for the first frame.
 * The answer's "duration" (ms, absent or 0 for a live stream) is the duration; the position runs with the
 * clock while playing (times the playback rate), seeks report onSeekComplete and a video with a duration
 * completes at its end. Options are only kept; volume, dot info and background are ignored. It keeps no dot (playback
 * statistics) session, so canStartDot() is false; the device fields come from the app's own helpers.
 */
package com.evmeto.lib.player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.httpservice.auth.DeviceIdUtil;
import com.evmeto.lib.player.misc.ITrackInfo;
import com.evmeto.lib.utils.DYNetUtils;

import org.json.JSONObject;

import app.base.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DYPlayer extends AbstractMediaPlayer {
    private static final String TAG = "DYPlayer";
    public static final int LOG_LEVEL_INFO = Log.INFO;
    public static final int LOG_LEVEL_ERROR = Log.ERROR;

    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_ERROR_ENGINE = -10000;
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, COMPLETED = 5;

    public interface OnInfoExtListener {
        boolean onInfoExt(DYPlayer mp, int what, Object extra);
    }

    private final Handler events;
    private final Map<String, Object> options = new HashMap<>();
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            onEnd();
        }
    };
    private OnInfoExtListener onInfoExtListener;
    private String dataSource;
    private volatile int state = IDLE;
    /** Bumped by every prepare/stop/reset/release, so an answer for an older source is dropped. */
    private volatile int generation;
    private int videoWidth, videoHeight;
    private long duration;
    private long position;
    private long startedAt;
    private float rate = 1f;
    private boolean looping;
    private long stdTime;

    public DYPlayer() {
        Looper looper = Looper.myLooper();
        events = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static void loadLibrariesOnce() {
        // nothing to load: the stand-in is plain Java
    }

    public static void log(int level, String msg) {
        Log.println(level, TAG, String.valueOf(msg));
    }

    public static boolean canStartDot() {
        return false;
    }

    public static String getDev() {
        return Build.MODEL;
    }

    public static String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDid() {
        return DeviceIdUtil.getDeviceId(AppContextHolder.context);
    }

    public static String getNetType() {
        return DYNetUtils.getNetworkType();
    }

    /** The stand-in has no table of rates to resolutions: the rate stands for itself. */
    public static String getResFromRate(String rate) {
        return rate;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        throw new IOException("file descriptors are not supported");
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        final String url = dataSource;
        final int gen = ++generation;
        state = PREPARING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                probe(url, gen);
            }
        }, TAG + "-prepare").start();
    }

    /** Asks the server for the source; runs on its own thread and reports on the event looper. */
    private void probe(String url, final int gen) {
        int error = 0;
        JSONObject media = new JSONObject();
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            error = MEDIA_ERROR_UNSUPPORTED;
        } else {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    error = code;
                } else {
                    String body = read(connection.getInputStream()).trim();
                    if (body.startsWith("{")) media = new JSONObject(body);
                }
            } catch (Exception e) {
                log(LOG_LEVEL_ERROR, "open " + url + " failed: " + e);
                error = MEDIA_ERROR_IO;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
        final int extra = error;
        final int width = media.optInt("width"), height = media.optInt("height");
        final long length = media.optLong("duration");
        events.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) return;
                if (extra != 0) {
                    state = IDLE;
                    notifyOnError(MEDIA_ERROR_ENGINE, extra);
                    return;
                }
                onPrepared(width, height, length);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private void onPrepared(int width, int height, long length) {
        videoWidth = width;
        videoHeight = height;
        duration = length;
        position = 0;
        state = PREPARED;
        notifyOnPrepared();
        if (width > 0 && height > 0) notifyOnVideoSizeChanged(width, height, 1, 1);
        if (state != PREPARED) return;
        // the engine starts on prepared
        start();
        notifyOnInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    private void onEnd() {
        if (state != STARTED) return;
        if (looping) {
            position = 0;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            return;
        }
        position = duration;
        state = COMPLETED;
        notifyOnCompletion();
    }

    private void scheduleCompletion() {
        events.removeCallbacks(completion);
        if (state == STARTED && duration > 0) {
            events.postDelayed(completion, (long) Math.max(0, (duration - position) / rate));
        }
    }

    @Override
    public void start() {
        if (state == COMPLETED) {
            position = 0;
        } else if (state != PREPARED && state != PAUSED) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        state = STARTED;
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (state != STARTED) return;
        position = getCurrentPosition();
        state = PAUSED;
        events.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        generation++;
        events.removeCallbacks(completion);
        position = 0;
        state = IDLE;
    }

    @Override
    public void reset() {
        stop();
        dataSource = null;
        videoWidth = videoHeight = 0;
        duration = 0;
        options.clear();
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public boolean isPlayable() {
        return state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void seekTo(long msec) {
        if (!isPlayable()) return;
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        startedAt = SystemClock.uptimeMillis();
        if (state == COMPLETED) state = PAUSED;
        scheduleCompletion();
        events.post(new Runnable() {
            @Override
            public void run() {
                notifyOnSeekComplete();
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (state != STARTED) return position;
        long now = position + (long) ((SystemClock.uptimeMillis() - startedAt) * rate);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /** The stand-in holds the whole stream as soon as it is prepared. */
    public long getPlayableDuration() {
        return isPlayable() ? duration : 0;
    }

    @Override
    public void setPlaybackRate(float rate) {
        if (rate <= 0) return;
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.rate = rate;
        scheduleCompletion();
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = TAG;
        return info;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    /** Returns an option set with setOption (a Long or a String), or null. */
    public Object getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    @Override
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOnInfoExtListener(OnInfoExtListener listener) {
        onInfoExtListener = listener;
    }

    public void setStdTime(long stdTime) {
        this.stdTime = stdTime;
    }

    public void enableCaptureCache() {
        options.put("capture-cache", 1L);
    }

    @Override
    public void setDotInfo(Map<String, String> dotInfo) {
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setBackground(boolean background) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }
}
