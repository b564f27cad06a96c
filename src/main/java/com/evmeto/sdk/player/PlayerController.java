/*
 * Wraps an InternalMediaPlayer so that one controller owns one playback session, its render target
 * and the options for the next open. Callers set a surface, texture or holder, and openVideo then
 * builds a PlayerConfig from the stored options and prepares the player. The player calls back
 * into this class, which updates state and targetState and forwards each callback to the
 * registered listener; for non-default player types it also passes some events to
 * PlayerEventDispatcher. state gates start, pause, seek and the position queries through
 * isPlayable, while targetState lets a surface setter retry openVideo after an open with no url.
 * stopPlayback resets the options for reuse, and destroy tears the player down and removes it from
 * the static players list.
 */
package com.evmeto.sdk.player;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;

import com.evmeto.lib.dylog.DYLogger;
import com.evmeto.lib.player.DYPlayer;
import com.evmeto.lib.player.DYPlayerConst;
import com.evmeto.lib.player.IMediaPlayer;
import com.evmeto.sdk.player.callback.InfoExtListener;
import com.evmeto.sdk.player.callback.MediaPlayerListener;
import com.evmeto.sdk.player.widget.SafeSurfaceTexture;
import com.orhanobut.logger.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerController implements MediaPlayerListener, InfoExtListener {
    private static final String TAG = "DYMediaPlayer";

    /**
     * The caller's tag plus this instance's hashCode: tag "Feed" gives "Feed@" followed by the
     * decimal hashCode.
     */
    private final String tag;
    private final PlayerType playerType;
    private InternalMediaPlayer mediaPlayer;
    protected MediaPlayerListener listener;
    /**
     * Keyed by ext-info type. onInfoExt looks up exactly that key, and clearListeners sets the
     * array back to null.
     */
    private SparseArray<ExtInfoListener> infoListeners;

    private SafeSurfaceTexture glSurface; // only one(glsurface or surfaceTexture) has value
    private SurfaceTexture surfaceTexture;
    /**
     * The Surface that is actually handed to the player. It is either built here from a texture or
     * passed in through setSurface, and releaseSurface releases it in both cases.
     */
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private SurfaceControl surfaceControl;

    /**
     * Created lazily by setLooping or openVideo and dropped by stopPlayback, so a looping value
     * set before a stop does not survive it.
     */
    private PlayerConfig.Builder optionsBuilder;

    /**
     * state follows what the player has reached and gates isPlayable. targetState records what was
     * last asked for, and only its OPEN_FAILED value is ever read, by the four surface setters.
     */
    private int state = PlayerState.IDLE;
    private int targetState = PlayerState.IDLE;

    protected String url;
    /**
     * Set by openVideo and read in onPrepared to log how long preparation took.
     */
    private long prepareStartTime;

    //*********player options start********//
    private boolean autoPlay = true;
    private boolean looping, muted;
    private long duration;
    /**
     * All four option maps are passed to the builder on every openVideo and are cleared by
     * stopPlayback.
     */
    private final Map<DYPlayerConst.PlayerOption, Long> longOptions = new ConcurrentHashMap<>();
    private final Map<DYPlayerConst.PlayerOption, String> stringOptions = new ConcurrentHashMap<>();
    private final Map<DYPlayerConst.PlayerOption, Long> extraLongOptions = new ConcurrentHashMap<>();
    private final Map<DYPlayerConst.PlayerOption, String> extraStringOptions = new ConcurrentHashMap<>();
    /**
     * Applied live by setSpeed and again on each openVideo; stopPlayback resets it to 1.
     */
    private float speed = 1;
    //*********player options end********//

    protected static final List<PlayerController> players = new ArrayList<>();

    @Deprecated
    public PlayerController() {
        this(PlayerType.PLAYER_DEFAULT, 0, "Default");
    }

    public PlayerController(String tag) {
        this(PlayerType.PLAYER_DEFAULT, 0, tag);
    }

    /**
     * Package-private, so only same-package code can choose a non-default type. The public
     * constructors use PLAYER_DEFAULT, whose events notifyPlayerEvent never dispatches.
     * Registering this object as both listeners means every player callback passes through this
     * class's state updates.
     */
    PlayerController(PlayerType playerType, int sessionId, String tag) {
        this.tag = tag + "@" + hashCode();
        this.playerType = playerType;
        mediaPlayer = new InternalMediaPlayer(sessionId);
        mediaPlayer.setListener(this);
        mediaPlayer.setInfoExtListener(this);

        // players is static and shared by every controller, so adds and removes synchronize on it;
        // destroy removes this entry.
        synchronized (players) {
            players.add(this);
        }
        DYLogger.logInfo(TAG, "DYMediaPlayer new Player type : " + playerType + ", tag:  " + tag + ", Player count: " + players.size());
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        DYLogger.logInfo(TAG, "onBufferingUpdate percent:" + percent);
        if (listener != null) {
            listener.onBufferingUpdate(iMediaPlayer, percent);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        DYLogger.logInfo(TAG, "onCompletion duration:" + iMediaPlayer.getDuration());
        // COMPLETE still counts as playable, so seekTo and start keep working after the end is
        // reached.
        state = PlayerState.COMPLETE;
        targetState = PlayerState.COMPLETE;
        if (listener != null) {
            listener.onCompletion(iMediaPlayer);
        }
    }

    @Override
    public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        DYLogger.logError(TAG, "onError what:" + what + ", extra:" + extra);
        // ERROR makes isPlayable false. start, pause and seekTo then do nothing and getDuration
        // returns -1 until a later onPrepared.
        state = PlayerState.ERROR;
        targetState = PlayerState.ERROR;
        if (listener != null) {
            listener.onError(iMediaPlayer, what, extra);
        }
    }

    /**
     * STATE_CHANGED_PLAY_STATE(600) is not logged
     */
    @Override
    public void onInfo(IMediaPlayer iMediaPlayer, int type, int extra) {
        if (type != PlayerState.STATE_CHANGED_PLAY_STATE)
            DYLogger.logInfo(TAG, "onInfo what:" + type + ", extra:" + extra);

        // Only these four codes are mirrored to PlayerEventDispatcher, and only for non-default
        // player types. Every code, these four included, still reaches the listener.
        if (type == PlayerState.STATE_CHANGED_LOAD_STATE_BUFFERING_START) {
            notifyPlayerEvent(PlayerState.STATE_CHANGED_LOAD_STATE_BUFFERING_START);
        } else if (type == PlayerState.STATE_CHANGED_LOAD_STATE_BUFFERING_END) {
            notifyPlayerEvent(PlayerState.STATE_CHANGED_LOAD_STATE_BUFFERING_END);
        } else if (type == PlayerState.MEDIA_INFO_VIDEO_RENDERING_START) {
            notifyPlayerEvent(PlayerState.MEDIA_INFO_VIDEO_RENDERING_START);
        } else if (type == PlayerState.COVER_FACE) {
            notifyPlayerEvent(PlayerState.COVER_FACE);
        }
        if (listener != null) {
            listener.onInfo(iMediaPlayer, type, extra);
        }
    }

    @Override
    public void onInfoExt(DYPlayer iMediaPlayer, int type, Object msg) {
        // Only the listener registered for this exact type receives the message. Without one, or
        // after clearListeners, the message is dropped.
        if (infoListeners != null && infoListeners.get(type) != null) {
            infoListeners.get(type).onExtInfo(type, msg);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        DYLogger.logInfo(TAG, DYLogger.createEntry("state", "success")
                .put("msg", "consume time for Prepared is " + (System.currentTimeMillis() - prepareStartTime))
                .toJsonString()
        );
        // state becomes PREPARED before the listener runs, so isPlayable is already true inside
        // onPrepared and a seekTo or start made there takes effect.
        state = PlayerState.PREPARED;
        targetState = PlayerState.PLAYING;
        if (listener != null) {
            listener.onPrepared(iMediaPlayer);
        }
        // player type 1 starts playing as soon as it is prepared
        if (mediaPlayer.getPlayerType() == 1) {
            start();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        DYLogger.logInfo(TAG, "onSeekComplete");
        if (listener != null) {
            listener.onSeekComplete(iMediaPlayer);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        f_2.a(TAG, String.format(Locale.getDefault(), "onVideoSizeChanged: (%dx%d)", width, height));
        if (listener != null) {
            listener.onVideoSizeChanged(iMediaPlayer, width, height, sar_num, sar_den);
        }
    }

    /**
     * The parameter shadows the state field. It carries an onInfo event code, not a lifecycle
     * state.
     */
    private void notifyPlayerEvent(int state) {
        if (playerType != PlayerType.PLAYER_DEFAULT) {
            PlayerEventDispatcher.dispatch(playerType, state);
        }
    }

    public void openVideo(String url) {
        DYLogger.logInfo(TAG, "openVideo url : " + url + ", which player:    " + mediaPlayer.getPlayerType());

        // A null url records OPEN_FAILED without changing this.url, so the next surface setter
        // calls openVideo again with the url stored earlier. If that url is also null, the retry
        // just records OPEN_FAILED again.
        if (url == null) {
            targetState = PlayerState.OPEN_FAILED;
            return;
        }

        this.url = url;
        DYLogger.logInfo(TAG, "openVideo succeed ---" + this);
        prepareStartTime = System.currentTimeMillis();

        // The builder persists across opens until stopPlayback, so a setLooping value given
        // earlier is kept, while the fields below are written over on every call.
        if (optionsBuilder == null) {
            optionsBuilder = new PlayerConfig.Builder();
        }

        optionsBuilder.setUrl(url);
        optionsBuilder.setMediaCodec(autoPlay);
        optionsBuilder.setAudioOnly(false);
        optionsBuilder.setBackground(looping);

        optionsBuilder.setMute(muted);
        optionsBuilder.setPlaybackRate(speed);
        optionsBuilder.setLongOptions(longOptions);
        optionsBuilder.setStringOptions(stringOptions);
        optionsBuilder.setLongFormatOptions(extraLongOptions);
        optionsBuilder.setStringFormatOptions(extraStringOptions);
        PlayerConfig playerConfig = optionsBuilder.build();

        // Re-attaching here matters after stopPlayback, which detaches the surface and holder from
        // the player but keeps them in these fields. The surface wins when both are set.
        if (surface != null) {  //打开视频时重新设置一次surface
            DYLogger.logInfo(TAG, DYLogger.createEntry("openVideo and set surface", surface).toJsonString());
            mediaPlayer.setSurface(surface);
        } else if (surfaceHolder != null) {
            DYLogger.logInfo(TAG, DYLogger.createEntry("openVideo and set display", surfaceHolder).toJsonString());
            mediaPlayer.setDisplay(surfaceHolder);
        }

        mediaPlayer.prepare(playerConfig);
        // PREPARING keeps isPlayable false until onPrepared moves state to PREPARED.
        state = PlayerState.PREPARING;
        targetState = PlayerState.PREPARED;
    }

    /**
     * What setLooping asked for the next openVideo; false again after stopPlayback.
     */
    public boolean isLooping() {
        return optionsBuilder != null && optionsBuilder.build().looping;
    }

    public void setLooping(boolean looping) {
        if (optionsBuilder == null) {
            optionsBuilder = new PlayerConfig.Builder();
        }
        optionsBuilder.setLooping(looping);
    }

    public void start() {
        // While the player is not playable, for example still PREPARING, nothing starts and only
        // targetState changes. onPrepared does not read targetState, so callers must call start
        // again after preparation unless the player type is 1. Overwriting targetState here also
        // stops a later surface setter from retrying an OPEN_FAILED open.
        if (isPlayable()) {
            mediaPlayer.start2();
            state = PlayerState.PLAYING;
        }
        targetState = PlayerState.PLAYING;
    }

    public void stopPlayback() {
        DYLogger.logInfo(TAG, "stopPlayback----" + this);
        // Display and surface are detached from the player before stop, but the surface fields
        // stay set so that the next openVideo re-attaches them. autoPlay is not reset.
        mediaPlayer.setDisplay(null);
        mediaPlayer.setSurface(null);

        mediaPlayer.stop();
        state = PlayerState.IDLE;
        targetState = PlayerState.IDLE;

        url = null;
        speed = 1f;
        duration = -1;
        muted = false;
        optionsBuilder = null;
        stringOptions.clear();
        longOptions.clear();
        extraLongOptions.clear();
        extraStringOptions.clear();
    }

    public void pause() {
        if (isPlayable()) {
            // Pauses only a player that is playable and actually playing. Otherwise only
            // targetState changes and state stays as it was.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause2();
                state = PlayerState.PAUSED;
            }
        }
        targetState = PlayerState.PAUSED;
    }

    public void setGLSurface(SafeSurfaceTexture texture) {
        // A null texture releases every target, and the same texture keeps the current Surface. A
        // new texture releases the old targets, including any surfaceTexture or holder, and wraps
        // its SurfaceTexture in a fresh Surface.
        if (texture == null) {
            releaseSurface();
        } else if (texture != glSurface) {
            releaseSurface();
            surface = new Surface(texture.getSurfaceTexture());
            DYLogger.logInfo(TAG, DYLogger.createEntry("new Surface : ", surface).toJsonString());
        }

        DYLogger.logInfo(TAG, DYLogger.createEntry("set new GLSurface", surface).put("currentState", state).toJsonString());

        glSurface = texture;

        // Retries the open after a null-url openVideo. Otherwise it hands the current Surface to
        // the player, which is null after a null texture.
        if (targetState == PlayerState.OPEN_FAILED) {
            openVideo(url);
        } else {
            mediaPlayer.setSurface(surface);
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setSurfaceTexture(SurfaceTexture texture) {
        if (texture == null) {
            releaseSurface();
        } else if (texture != surfaceTexture) {
            // Surfaces created here are released later by releaseSurface. The SurfaceTexture
            // itself is only forgotten there, never released.
            releaseSurface();
            surface = new Surface(texture);
            DYLogger.logInfo(TAG, DYLogger.createEntry("new Surface  ", surface).toJsonString());
        }

        DYLogger.logInfo(TAG, DYLogger.createEntry("set new Surface", surface).put("currentState", state).toJsonString());

        surfaceTexture = texture;

        // The same retry rule as in setGLSurface applies.
        if (targetState == PlayerState.OPEN_FAILED) {
            openVideo(url);
        } else {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setSurface(Surface mSurface) {
        // A different Surface, including null, first releases the old one and clears every other
        // target. The caller's Surface is then held here and is itself released by a later
        // releaseSurface.
        if (mSurface != surface)
            releaseSurface();

        DYLogger.logInfo(TAG, DYLogger.createEntry("set new Surface", mSurface).put("currentState", state).toJsonString());

        surface = mSurface;

        if (targetState == PlayerState.OPEN_FAILED) {
            openVideo(url);
        } else {
            mediaPlayer.setSurface(mSurface);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        // A new holder clears the other targets first. The holder itself is only detached later,
        // never released.
        if (holder != surfaceHolder) {
            releaseSurface();
        }

        DYLogger.logInfo(TAG, DYLogger.createEntry("set new Display", holder).put("currentState", state).toJsonString());

        surfaceHolder = holder;

        if (targetState == PlayerState.OPEN_FAILED) {
            openVideo(url);
        } else {
            mediaPlayer.setDisplay(holder);
        }
    }

    public synchronized void releaseSurface() {
        DYLogger.logInfo(TAG, "release old Surface start ~ ");

        if (glSurface != null) {
            DYLogger.logInfo(TAG, "releaseSurface, clear mGLSurfaceTexture : " + glSurface);
            glSurface = null;
        }

        if (surfaceTexture != null) {
            DYLogger.logInfo(TAG, "releaseSurface, release mSurfaceTexture : " + surfaceTexture);
            surfaceTexture = null;
        }

        if (surface != null) {
            DYLogger.logInfo(TAG, "releaseSurface, release mSurface : " + surface);
            // Detaching from the player before Surface.release keeps the player from holding a
            // released Surface.
            mediaPlayer.setSurface(null);
            surface.release();
            surface = null;
        }

        if (surfaceHolder != null) {
            DYLogger.logInfo(TAG, "releaseSurface, clear mSurfaceHolder : " + surfaceHolder);
            mediaPlayer.setDisplay(null);
            surfaceHolder = null;
        }

        // SurfaceControl and its release exist only from API 29 (Q), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && surfaceControl != null) {
            DYLogger.logInfo(TAG, "releaseSurface, release mSurfaceControl : " + surfaceHolder);
            surfaceControl.release();
            surfaceControl = null;
        }
    }

    public void seekTo(long millisecond) {
        if (isPlayable()) {
            long duration = mediaPlayer.getDuration();
            // Only the upper end is clamped: a 90000 ms request on a 60000 ms stream seeks to
            // 60000, while negative values pass through unchanged.
            if (millisecond > duration) {
                millisecond = duration;
            }
            mediaPlayer.seekTo(millisecond);

            DYLogger.logInfo(TAG, "seekTo : " + millisecond);
        } else {
            DYLogger.logInfo(TAG, "seekTo failed : " + millisecond + ", state: " + state);
        }
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Read only by openVideo, which passes it to the builder's setMediaCodec; stopPlayback leaves
     * it unchanged.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // The new rate is applied to the player at once and also stored for the next openVideo.
        mediaPlayer.setPlaybackRate2(speed);
    }

    public long getCurrentPosition() {
        return isPlayable() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        // Returns -1 whenever the player is not playable and caches the result in the duration
        // field.
        duration = isPlayable() ? mediaPlayer.getDuration() : -1;
        return (int) duration;
    }

    public long getBufferPosition() {
        // Not gated by isPlayable; negative values from the player become 0.
        long progress = mediaPlayer.getPlayableDuration2();
        if (progress < 0) {
            progress = 0;
        }
        return (int) progress;
    }

    public boolean isPlayable() {
        // True for PREPARED, PLAYING, PAUSED and COMPLETE. OPEN_FAILED is only ever stored in
        // targetState, never in state.
        return state != PlayerState.ERROR && state != PlayerState.IDLE
                && state != PlayerState.PREPARING;
    }

    public boolean isPaused() {
        return state == PlayerState.PAUSED;
    }

    public boolean isPlaying() {
        // Asks the player directly instead of reading state, so the result can disagree with
        // isPaused.
        return mediaPlayer.isPlaying();
    }

    public void destroy() {
        DYLogger.logInfo(TAG, "destroy ---" + this);
        // Listeners are cleared first so that teardown callbacks do not reach them.
        clearListeners();
        releaseSurface();
        mediaPlayer.stop();
        mediaPlayer.destroy();

        // Both registries drop this controller here.
        PlayerRegistry.unregister(this);
        synchronized (players) {
            players.remove(this);
        }
        DYLogger.logInfo(TAG, "DYMediaPlayer remove Player type : " + playerType + ", tag:  " + tag + ", Player count: " + players.size());
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    public void clearListeners() {
        listener = null;
        if (infoListeners != null) {
            infoListeners.clear();
            infoListeners = null;
        }
    }

    public interface ExtInfoListener {
        void onExtInfo(int type, Object msg);
    }

    /**
     * 播放器状态与事件码
     */
    private static final class PlayerState {
        /**
         * The values ERROR to OPEN_FAILED are stored in state and targetState. The event codes
         * below are compared only with onInfo types, so MEDIA_INFO_VIDEO_RENDERING_START sharing
         * the value 3 with PLAYING does not clash.
         */
        static final int ERROR = -1;
        static final int IDLE = 0;
        static final int PREPARING = 1;
        static final int PREPARED = 2;
        static final int PLAYING = 3;
        static final int PAUSED = 4;
        static final int COMPLETE = 5;
        // target state when openVideo got no url; a new surface retries openVideo
        static final int OPEN_FAILED = 6;

        static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
        static final int STATE_CHANGED_PLAY_STATE = 600;
        static final int STATE_CHANGED_LOAD_STATE_BUFFERING_START = 701;
        static final int STATE_CHANGED_LOAD_STATE_BUFFERING_END = 702;
        static final int COVER_FACE = 10002;
    }
}
