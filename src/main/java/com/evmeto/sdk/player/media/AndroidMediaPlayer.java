/*
 * Wraps one system MediaPlayer and forwards each of its callbacks to the matching notify method of
 * the base class. Most calls pass straight through, so the MediaPlayer state rules still apply: a
 * data source, then prepareAsync, then start once prepared. Two fields are kept on the side. The
 * prepared flag is set by the prepared callback, cleared by stop, reset and release, and reported
 * by isPlayable. dataSource is returned by getDataSource.
 */
package com.evmeto.sdk.player.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.player.AbstractMediaPlayer;
import com.evmeto.lib.player.MediaInfo;
import com.evmeto.lib.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Player type 1: the system MediaPlayer behind the player interface. Engine-only options (setOption,
 * dot info, background) have no system counterpart and are ignored.
 */
public class AndroidMediaPlayer extends AbstractMediaPlayer {
    /**
     * One MediaPlayer per instance, made with the object; after release it cannot be used again.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * The last path or URI string; null after reset, and a file-descriptor source leaves it as it
     * was.
     */
    private String dataSource;
    private boolean prepared;

    public AndroidMediaPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            // Set before notifying, so a listener that asks isPlayable in its prepared callback
            // sees true.
            prepared = true;
            notifyOnPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> notifyOnCompletion());
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> notifyOnBufferingUpdate(percent));
        mediaPlayer.setOnSeekCompleteListener(mp -> notifyOnSeekComplete());
        // The system player reports no sample aspect ratio, so 1:1 is passed, matching
        // getVideoSarNum and getVideoSarDen.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> notifyOnVideoSizeChanged(width, height, 1, 1));
        // When the returned value is false, MediaPlayer also calls the completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
        mediaPlayer.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mediaPlayer.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        dataSource = uri.toString();
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        dataSource = uri.toString();
        mediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        // dataSource is not updated here, so getDataSource keeps the earlier value.
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
        mediaPlayer.setDataSource(path);
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        // Preparing finishes later; prepared becomes true only in the listener set in the
        // constructor.
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        // A stopped MediaPlayer must be prepared again before start, so the flag is cleared.
        prepared = false;
        mediaPlayer.stop();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void reset() {
        prepared = false;
        dataSource = null;
        // Back to the idle state; a new data source and prepareAsync are needed before playing.
        mediaPlayer.reset();
    }

    @Override
    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPlayable() {
        return prepared;
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void seekTo(long msec) {
        // Narrowed to int, so positions past Integer.MAX_VALUE wrap: 2147483648L becomes
        // -2147483648.
        mediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        // Pixels are taken as square, matching the 1:1 given to notifyOnVideoSizeChanged.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        // Only the player name is filled; the other fields keep their defaults.
        info.mMediaPlayerName = "android";
        return info;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        // No track list is exposed, so callers always get an empty array.
        return new ITrackInfo[0];
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setMute(boolean mute) {
        // Unmuting sets both channels to full volume (1), not to any level set earlier.
        setVolume(mute ? 0 : 1, mute ? 0 : 1);
    }

    @Override
    public void setPlaybackRate(float rate) {
        // PlaybackParams exists from API 23; only the speed is set.
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(rate));
    }

    @Override
    public void setBackground(boolean background) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    /**
     * Logging has no switch here, so this call has no effect.
     */
    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setDotInfo(Map<String, String> dotInfo) {
    }

    @Override
    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setOption(int category, String name, String value) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
        // The stream type takes effect only if it is set before preparing.
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        // A wake mode needs the WAKE_LOCK permission.
        mediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }
}
