/*
 * Stand-in for the Java face of the native player engine (com.evmeto.lib.player.IMediaPlayer), which
 * can't be had. The player interface that the project's player code (sdk/player) drives: only the
 * members its callers use. DYPlayer (the engine stand-in) and AndroidMediaPlayer implement it.
 */
package com.evmeto.lib.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Declares the player contract: setters for the data source, surface, options and volume, playback
 * controls with position, duration and video-size getters, and seven listener interfaces, each set
 * through its own setter; onError and onInfo listeners return a boolean, the others return
 * nothing.
 */
public interface IMediaPlayer {

    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    void setDataSource(Context context, Uri uri) throws IOException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setDataSource(FileDescriptor fd) throws IOException;

    void setDataSource(String path) throws IOException;

    String getDataSource();

    void prepareAsync();

    void start();

    void stop();

    void pause();

    void reset();

    void release();

    boolean isPlaying();

    boolean isPlayable();

    boolean isLooping();

    void setLooping(boolean looping);

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    int getAudioSessionId();

    MediaInfo getMediaInfo();

    ITrackInfo[] getTrackInfo();

    void setVolume(float leftVolume, float rightVolume);

    void setMute(boolean mute);

    void setPlaybackRate(float rate);

    void setBackground(boolean background);

    void setKeepInBackground(boolean keepInBackground);

    void setLogEnabled(boolean enable);

    void setDotInfo(Map<String, String> dotInfo);

    void setOption(int category, String name, long value);

    void setOption(int category, String name, String value);

    void setAudioStreamType(int streamType);

    void setWakeMode(Context context, int mode);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
