/*
 * Drives live-stream playback for a room screen. On activity creation it configures a
 * PlayerController and the PlayerView2 surface, then subscribes to the stream and room subjects of
 * sibling units found through getBiz. Each stream result is checked: it must be free, have no
 * password and have a non-blank URL. Rate and line lists then get their selection marked, and once
 * audio focus is granted the stream is republished on streamSubject and opened. Reload, resolution
 * and line changes all stop the player, show LOADING and ask UnitRtmpRoomStreamInfo for a new
 * stream, so playback only restarts through that subscription. Pause and resume keep the player,
 * media session state and bottom-bar icon in step, and pausedByUser and currentStatus decide
 * whether a resume that is not from the user may proceed.
 */
package com.evmeto.vehicle.roomrtmp.player

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.media.session.PlaybackState
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import com.evmeto.httpservice.framework.net.DYNetException
import com.evmeto.httpservice.model.RtmpLine
import com.evmeto.httpservice.model.RtmpLiveRate
import com.evmeto.httpservice.model.RtmpRoom
import com.evmeto.httpservice.model.RtmpStream
import com.evmeto.httpservice.model.getVideoUrl
import com.evmeto.httpservice.model.isFreeVideo
import com.evmeto.httpservice.model.isPassword
import com.evmeto.lib.player.IMediaPlayer
import com.evmeto.lib.utils.KvStore
import com.evmeto.sdk.player.PlayerController
import com.evmeto.sdk.player.PlayerState
import com.evmeto.sdk.player.callback.SimpleMediaPlayerListener
import com.evmeto.sdk.player.callback.SimpleSurfaceCallback
import com.evmeto.sdk.player.widget.PlayerView2
import com.evmeto.sdk.player.widget.SafeSurfaceTexture
import com.evmeto.vehicle.application.ActivityTracker
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.application.player.AudioFocusController
import com.evmeto.vehicle.application.player.MediaSessionController
import com.evmeto.vehicle.application.player.PlayerCallback
import com.evmeto.vehicle.application.player.PlayerStatusView
import com.evmeto.vehicle.application.util.VehicleLayoutHelper
import com.evmeto.vehicle.roomrtmp.UnitRtmpRoomInfo
import com.evmeto.vehicle.roomrtmp.UnitRtmpRoomStreamInfo
import com.evmeto.vehicle.roomrtmp.playercontrol.BottomBar
import com.evmeto.vehicle.roomrtmp.playercontrol.PlayerControlOverlay
import com.evmeto.vehicle.sdk.huawei.EmptyHuaweiDteSdkProxy
import com.evmeto.xl.douyutv.net.Result
import com.evmeto.xl.hd.R
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subjects.BehaviorSubject

class UnitRtmpPlayer : BizUnit(), PlayerCallback {

    /**
     * Set only by a user pause and cleared by any resume that gets past the guards. While true,
     * resumes that are not from the user (focus gain, activity resume) return early, so they do
     * not override the user's pause.
     */
    private var pausedByUser: Boolean = false
    /**
     * Last status passed to updateStatusView, or null before the first call; resumePlayback reads
     * it to refuse non-user resumes in ROOM_CLOSE or NOT_SUPPORT.
     */
    private var currentStatus: PlayerStatusView.Companion.Status? = null

    /**
     * Error handler for the stream subscription: it only logs the full stack trace and leaves the
     * status view unchanged.
     */
    private object ErrorLogger : Action1<Throwable> {

        override fun call(t: Throwable) {
            LogUtil.logError("直播拉流", "onError --> ${t.stackTraceToString()}")
        }
    }

    /**
     * Holds the last stream that passed the checks and got audio focus; as a BehaviorSubject it
     * hands that stream straight to late subscribers.
     */
    private val streamSubject = BehaviorSubject.create<RtmpStream>()

    fun getStreamSubject(): BehaviorSubject<RtmpStream> {
        return streamSubject
    }

    /**
     * Built on first use. On focus gain it either reloads the stream or resumes as a non-user
     * action, depending on the layout helper. On focus loss it pauses as a non-user action, so
     * pausedByUser is left as it was.
     */
    override val audioFocusHelper: AudioFocusController by lazy {
        AudioFocusController(
                activity,
                object : AudioFocusController.PlaybackControl {

                    override fun play() {
                        if (VehicleLayoutHelper.instance.shouldReloadOnFocusGain()) {
                            reload()
                        } else {
                            resumePlayback(false)
                        }
                    }

                    override fun pause() {
                        pausePlayback(false)
                    }
                })
    }

    /**
     * A media-session play/pause is sent as a click on the bottom bar's pause/play button, so it
     * takes the same path as a tap; it returns false when the overlay, bar or button is absent,
     * and next/previous are never handled.
     */
    override val mediaSessionHelper: MediaSessionController by lazy {
        MediaSessionController(object : MediaSessionController.MediaSessionCallback {

            override fun getContext(): Context = activity

            override fun playPause(): Boolean {
                val controller: PlayerControlOverlay? = getBiz(PlayerControlOverlay::class.java)
                if (controller != null) {
                    val bottomBar: BottomBar? = controller.getBottomBar()
                    if (bottomBar != null) {
                        val play: ImageView? = bottomBar.getPausePlayButton()
                        if (null != play) {
                            return play.performClick()
                        }
                    }
                }
                return false
            }

            override fun next(): Boolean {
                return false
            }

            override fun previous(): Boolean {
                return false
            }
        })
    }

    /**
     * Looked up on first access, so the first use must come after the activity's layout contains
     * this id.
     */
    private val playerSurface: PlayerView2 by lazy {
        activity.findViewById(R.id.rtmp_player_surface)
    }

    private val playerStatusView: PlayerStatusView by lazy {
        activity.findViewById(R.id.rtmp_player_status_view)
    }

    private val mediaPlayer: PlayerController by lazy {
        PlayerController("vehicle-live")
    }

    override fun isPlaying(): Boolean
        = mediaPlayer.isPlaying

    override fun stopPlayer() {
        mediaPlayer.stopPlayback()
    }

    /**
     * The player and its listeners are set up and LOADING is shown before subscribing, so any
     * stream result that arrives lands on a configured player.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        setupPlayer(activity)
        updateStatusView(PlayerStatusView.Companion.Status.LOADING)

        val streamInfo: UnitRtmpRoomStreamInfo? = getBiz(UnitRtmpRoomStreamInfo::class.java)
        if (streamInfo != null) {
            // Observed on the main thread because onStreamResult updates views; errors are only
            // logged.
            streamInfo.streamSubject?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                result: Result<RtmpStream> ->
                LogUtil.logError("直播拉流", "收到拉流接口返回结果 = $result")
                onStreamResult(result)
            }, ErrorLogger)
        }
        val roomInfo: UnitRtmpRoomInfo? = getBiz(UnitRtmpRoomInfo::class.java)
        if (roomInfo != null) {
            // A closed room stops playback and sets ROOM_CLOSE, which later makes non-user resumes
            // return early.
            roomInfo.roomSubject?.observeOn(AndroidSchedulers.mainThread())?.subscribe { room: RtmpRoom? ->
                if (room?.isClosed == true) {
                    mediaPlayer.stopPlayback()
                    updateStatusView(PlayerStatusView.Companion.Status.ROOM_CLOSE, "房间关闭", "直播已结束")
                }
            }
        }
    }

    /**
     * Releases the session, then stops, detaches the listener and destroys the player; if the lazy
     * player was never used, it is created here only to be destroyed.
     */
    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        mediaSessionHelper.release()
        mediaPlayer.stopPlayback()
        mediaPlayer.setListener(null)
        mediaPlayer.destroy()
    }

    /**
     * Pauses as a non-user action so a user pause flag survives, then gives up audio focus and the
     * session; onActivityResumed reverses this.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        pausePlayback(false)
        audioFocusHelper.abandonFocus()
        mediaSessionHelper.destroySession()
    }


    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        resumePlayback(false)
        mediaSessionHelper.ensureSession()
    }

    /**
     * Playback resumes only when the new stream result comes through the subscription made in
     * onActivityCreated; msg becomes the LOADING title.
     */
    override fun reload(msg: String?) {
        LogUtil.logInfo("Acme-liveroom", " ------>  player reload() invoked , msg = $msg")
        stopPlayer()
        updateStatusView(PlayerStatusView.Companion.Status.LOADING, msg)
        val streamInfo: UnitRtmpRoomStreamInfo? = getBiz(UnitRtmpRoomStreamInfo::class.java)
        if (streamInfo != null) {
            streamInfo.loadStream()
        }
    }

    /**
     * Guards run in this order: app in background, then (for non-user calls only) ROOM_CLOSE or
     * NOT_SUPPORT, then a standing user pause. A user resume skips the status guard, so tapping
     * play while in ROOM_CLOSE still requests focus and starts the player.
     */
    override fun resumePlayback(fromUser: Boolean) {
        LogUtil.logInfo("Acme-liveroom", " ------>  player resume() invoked , from user = $fromUser, isAppBackground = ${ActivityTracker.instance.isAppInBackground}")
        if (ActivityTracker.instance.isAppInBackground) {
            return
        }

        if (!fromUser) {
            when (currentStatus) {
                PlayerStatusView.Companion.Status.ROOM_CLOSE -> return
                PlayerStatusView.Companion.Status.NOT_SUPPORT -> return
                else -> {}
            }
        }

        if (pausedByUser && !fromUser) {
            return
        }

        pausedByUser = false

        // If focus is refused the player is not started, and the status becomes ERROR with the
        // refresh hint.
        if (audioFocusHelper.requestFocus()) {

            LogUtil.logInfo("Acme-liveroom", "requestFocus success \n " + Log.getStackTraceString(Throwable("test")))
            mediaPlayer.start()
            val state = PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 1L, 1.0f).build()
            mediaSessionHelper.setPlaybackState(state)
            val controller = getBiz(PlayerControlOverlay::class.java)
            val bottomBar = controller?.getBottomBar()
            bottomBar?.getPausePlayButton()?.setImageResource(R.drawable.vod_icon_half_land_player_pause)
            // Before a stream is prepared (room just opened) the loading status stays up.
            if (mediaPlayer.isPlayable) updateStatusView(PlayerStatusView.Companion.Status.NONE)
        } else {
            LogUtil.logInfo("Acme-liveroom", "requestFocus fail")
            updateStatusView(PlayerStatusView.Companion.Status.ERROR, "播放失败, 请点击刷新重试", "GET AUDIO FOCUS FAILED")
        }
    }

    /**
     * Same restart path as reload but passes the chosen rate to loadStream; the rate list's
     * selected flags are set again from the stream that comes back.
     */
    fun changeResolution(rate: String) {
        LogUtil.logInfo("Acme-liveroom", " ------>  player changeResolution() invoked , rate = $rate")
        stopPlayer()
        updateStatusView(PlayerStatusView.Companion.Status.LOADING)
        val streamInfo: UnitRtmpRoomStreamInfo? = getBiz(UnitRtmpRoomStreamInfo::class.java)
        if (streamInfo != null) {
            streamInfo.loadStream(rate = rate)
        }
    }

    /**
     * Like changeResolution, but picks a CDN line instead of a rate.
     */
    fun changeLine(line: String) {
        LogUtil.logInfo("Acme-liveroom", " ------>  player changeLine() invoked , line = $line")
        stopPlayer()
        updateStatusView(PlayerStatusView.Companion.Status.LOADING)
        val streamInfo: UnitRtmpRoomStreamInfo? = getBiz(UnitRtmpRoomStreamInfo::class.java)
        if (streamInfo != null) {
            streamInfo.loadStream(cdn = line)
        }
    }

    /**
     * A live room has no next video, so the bottom bar's next button does nothing here.
     */
    fun playNext() {}

    /**
     * Maps a stream request result either to an error status or to onStreamReady. Exception
     * results are split by DYNetException error code: room banned and room closed get their own
     * statuses, and anything else shows ERROR. That includes exceptions that are not a
     * DYNetException, for which the code and message print as null.
     */
    private fun onStreamResult(result: Result<RtmpStream>) {
        when (result) {
            is Result.Exception -> {
                val error = result.exception as? DYNetException
                when (error?.error) {
                    RtmpStream.ERROR_ROOM_DEBAR -> updateStatusView(PlayerStatusView.Companion.Status.NOT_SUPPORT, "播放失败", "房间被封禁")
                    RtmpStream.ERROR_ROOM_CLOSE -> updateStatusView(PlayerStatusView.Companion.Status.ROOM_CLOSE, "房间关闭", "直播已结束")
                    else -> updateStatusView(PlayerStatusView.Companion.Status.ERROR, "播放失败", "${error?.error},${error?.message}")
                }

            }
            is Result.Ok -> {
                // Checks run in order, so a paid room that also has a password reports only the
                // paid-room message.
                result.value.let { stream: RtmpStream ->
                    if (!stream.isFreeVideo) {
                        updateStatusView(PlayerStatusView.Companion.Status.NOT_SUPPORT, "播放失败", "暂不支持付费房间")
                    } else if (stream.isPassword) {
                        updateStatusView(PlayerStatusView.Companion.Status.NOT_SUPPORT, "播放失败", "暂不支持密码房间")
                    } else if (stream.videoUrl.isBlank()) {
                        updateStatusView(PlayerStatusView.Companion.Status.ERROR, "播放失败", "视频流地址异常")
                    } else {
                        // Marks exactly the entries whose rate equals the stream's rate;
                        // TextUtils.equals treats two nulls as equal, so a null stream rate
                        // selects any item with a null rate.
                        stream.rateBeanList?.takeIf(List<RtmpLiveRate>::isNotEmpty)?.let { rateBeanList: List<RtmpLiveRate> ->
                            for (item in rateBeanList) {
                                item.isSelect = TextUtils.equals(stream.rate, item.rate)
                            }
                        }
                        // Same marking for CDN lines, compared against rtmpCdn.
                        stream.lineBeans?.takeIf(List<RtmpLine>::isNotEmpty)?.let { lineBeans: List<RtmpLine> ->
                            for (item in lineBeans) {
                                item.isSelect = TextUtils.equals(stream.rtmpCdn, item.cdn)
                            }
                        }
                        onStreamReady(stream)
                    }
                }
            }
            is Result.Error -> {
                // An HTTP error from the stream request: shown like any other failure, instead of
                // leaving the loading status up.
                updateStatusView(PlayerStatusView.Companion.Status.ERROR, "播放失败", "${result.exception.code()},${result.exception.message()}")
            }
            else -> {
            }
        }
    }

    /**
     * Focus is requested again because the result can arrive long after resume. The stream is
     * published on streamSubject only when focus is granted, so subscribers see only streams that
     * were opened.
     */
    private fun onStreamReady(stream: RtmpStream) {
        if (audioFocusHelper.requestFocus()) {
            streamSubject.onNext(stream)
            mediaPlayer.openVideo(stream.videoUrl)
        } else {
            updateStatusView(PlayerStatusView.Companion.Status.ERROR, "播放失败, 请点击刷新重试", "GET AUDIO FOCUS FAILED")
        }
    }

    override fun setupPlayer(activity: Activity) {
        // The player's autoPlay flag carries the hardware-decode choice, and setHardDecode flips
        // it later. It is true only when both stored flags allow it; the defaults give true &&
        // false = false.
        val canUseHardDecode = KvStore.getDefault().getBoolean("rtmp_can_use_hard_deocode", true)
        val useHardDecode = KvStore.getDefault().getBoolean("rtmp_use_hard_decode", false)
        mediaPlayer.setAutoPlay(canUseHardDecode && useHardDecode)
        mediaPlayer.setListener(object : SimpleMediaPlayerListener() {
            // Any player error replaces the status with ERROR showing the what and extra codes.
            override fun onError(mp: IMediaPlayer?, what: Int, extra: Int) {
                super.onError(mp, what, extra)
                updateStatusView(PlayerStatusView.Companion.Status.ERROR, "直播流播放出错", "错误码 - [$what,$extra]")
            }

            override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int) {
                when (what) {
                    // The first rendered frame clears the status and marks the session and button
                    // as playing, so the UI follows real playback rather than the start() call.
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        updateStatusView(PlayerStatusView.Companion.Status.NONE)

                        val state = PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 1L, 1.0f).build()
                        mediaSessionHelper.setPlaybackState(state)
                        val controller = getBiz(PlayerControlOverlay::class.java)
                        val bottomBar = controller?.getBottomBar()
                        bottomBar?.getPausePlayButton()?.setImageResource(R.drawable.vod_icon_half_land_player_pause)
                    }
                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                        updateStatusView(PlayerStatusView.Companion.Status.LOADING)
                    }
                    MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                        playerStatusView.updateStatus(PlayerStatusView.Companion.Status.NONE)
                    }
                    // stutter reported by the player: reload with hardware decoding if allowed
                    999950, 999955 -> {
                        // Acts only when hardware decoding is permitted; setHardDecode then
                        // reloads with this message as the LOADING title, unless autoPlay is
                        // already on.
                        if (KvStore.getDefault().getBoolean("rtmp_can_use_hard_deocode", true)) {
                            setHardDecode(true, "检测到卡顿,正在重新加载视频")
                        }
                    }
                }
            }

            override fun onPrepared(mp: IMediaPlayer) {
                super.onPrepared(mp)
            }

            // Passes the decoded frame size to the view so it can lay out the video.
            override fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sar_num: Int, sar_den: Int) {
                playerSurface.setVideoSize(width, height)
            }
        })
        playerSurface.setRenderType2(PlayerState.RENDER_DEFAULT)
        // Saved aspect ratio, or 0 when none is stored; setAspectRatio can change it later.
        val aspectRatio = KvStore.getDefault().getInt("rtmp_aspect_ratio", 0)
        playerSurface.setAspectRatio(aspectRatio)
        // Keeps the player bound to whichever render target the view has now: a GL texture, a
        // SurfaceView holder or a raw Surface, each cleared when it goes away. When a SurfaceView
        // is created the display is cleared, and it is set only once onSurfaceViewChanged supplies
        // the holder.
        playerSurface.setSurfaceCallback(object : SimpleSurfaceCallback() {
            override fun onGlTextureAvailable(glTexture: SafeSurfaceTexture) {
                mediaPlayer.setGLSurface(glTexture)
            }

            override fun onGlTextureReleased(glTexture: SafeSurfaceTexture) {
                super.onGlTextureReleased(glTexture)
                mediaPlayer.setGLSurface(null)
            }

            override fun onSurfaceViewCreated(surfaceView: SurfaceView, holder: SurfaceHolder) {
                mediaPlayer.setDisplay(null)
            }

            override fun onSurfaceViewChanged(surfaceView: SurfaceView, holder: SurfaceHolder, width: Int, height: Int) {
                super.onSurfaceViewChanged(surfaceView, holder, width, height)
                mediaPlayer.setDisplay(holder)
            }

            override fun onSurfaceAvailable(surface: Surface?) {
                mediaPlayer.setSurface(surface)
            }

            override fun onSurfaceViewDestroyed(surfaceView: SurfaceView, holder: SurfaceHolder) {
                mediaPlayer.setDisplay(null)
            }
        })

        // Tapping the video toggles the control overlay, if that unit is present.
        playerSurface.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getBiz(PlayerControlOverlay::class.java)?.toggle()
            }
        })
        EmptyHuaweiDteSdkProxy.instance.setClientImpl(UnitRtmpVoiceControl(this))
    }

    /**
     * Status changes made here keep currentStatus in step with the view, and resumePlayback
     * depends on that.
     */
    override fun updateStatusView(status: PlayerStatusView.Companion.Status, title: String?, detail: String?) {
        playerStatusView.updateStatus(status, title, detail)
        currentStatus = status
    }

    override fun setAspectRatio(ratio: Int) {
        playerSurface.setAspectRatio(ratio)
    }

    /**
     * Only a user pause sets pausedByUser; a non-user pause leaves it as it is, so a later
     * non-user resume can still restart playback.
     */
    override fun pausePlayback(fromUser: Boolean) {
        LogUtil.logInfo("Acme-liveroom", " ------>  player pause() invoked , from user = $fromUser \n " + Log.getStackTraceString(Throwable("test")))
        if (fromUser) {
            pausedByUser = true
        }
        mediaPlayer.pause()
        val state = PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 1L, 1.0f).build()
        mediaSessionHelper.setPlaybackState(state)
        val controller = getBiz(PlayerControlOverlay::class.java)
        val bottomBar = controller?.getBottomBar()
        bottomBar?.getPausePlayButton()?.setImageResource(R.drawable.vod_icon_half_land_player_play)
    }

    /**
     * Turning hardware decoding on reloads only when autoPlay is currently off, so repeated
     * stutter reports cause one reload. Turning it off always sets the flag and reloads.
     */
    override fun setHardDecode(hardDecode: Boolean, reason: String?) {
        if (!mediaPlayer.isAutoPlay || !hardDecode) {
            mediaPlayer.setAutoPlay(hardDecode)
            reload(reason)
        }
    }

    companion object
}
