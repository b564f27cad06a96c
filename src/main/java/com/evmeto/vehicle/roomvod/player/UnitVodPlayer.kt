/*
 * Plays one on-demand video in the room activity by tying a PlayerController to a texture-backed
 * view, a status overlay, audio focus and a media session. The activity lifecycle drives it:
 * onActivityCreated builds the player and views, onBizStart feeds each stream emission into
 * ResolutionManager, pause and resume follow the activity, and onActivityDestroyed tears
 * everything down. Playback position is saved per vodId when the activity pauses or the resolution
 * changes, and onPrepared seeks back to it. Once a video is prepared, progress goes out every
 * second on progressEventsSubject, and each stream's resolution list goes out on
 * resolutionsSubject. The pausedByUser flag is shared by pause and resume so that automatic
 * resumes never override a pause the user chose.
 */
package com.evmeto.vehicle.roomvod.player

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.media.session.PlaybackState
import android.os.Bundle
import android.util.Log
import com.evmeto.lib.player.IMediaPlayer
import com.evmeto.sdk.player.PlayerController
import com.evmeto.sdk.player.callback.SimpleMediaPlayerListener
import com.evmeto.sdk.player.callback.SimpleSurfaceCallback
import com.evmeto.sdk.player.widget.PlayerView2
import com.evmeto.vehicle.application.ActivityTracker
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.application.player.AudioFocusController
import com.evmeto.vehicle.application.player.MediaSessionController
import com.evmeto.vehicle.application.player.PlayerCallback
import com.evmeto.vehicle.application.player.PlayerStatusView
import com.evmeto.vehicle.application.player.PlayerStatusView.Companion.Status
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.util.VehicleLayoutHelper
import com.evmeto.vehicle.roomvod.UnitVodRoomStreamInfo
import com.evmeto.vehicle.roomvod.player.multispeed.MultiSpeed
import com.evmeto.vehicle.roomvod.playercontrol.VodPlayerControl
import com.evmeto.vehicle.roomvod.playlist.UnitVodPlayList
import com.evmeto.vehicle.sdk.huawei.EmptyHuaweiDteSdkProxy
import com.evmeto.xl.hd.R
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * 音视频播放基础类，该 Biz 仅包含播放器的基本功能，包括但不限于：
 *
 * 1. 播放/暂停
 * 2. 开始播放指定码率
 * 3. 进度回调
 * 4. seek
 * 5. 倍速
 * 6. 音频焦点控制
 * 7. MediaSession
 */
@SuppressLint("CheckResult")
class UnitVodPlayer : BizUnit(), PlayerCallback {

    companion object {
        private const val TAG = "Douyu-vodroom"
    }

    // 播放器
    private lateinit var mediaPlayer: PlayerController

    // 播放控制表面
    private lateinit var playerSurface: PlayerView2

    // 播放状态视图，用于显示播放中，播放失败，播放错误等界面
    private lateinit var playerStatusView: PlayerStatusView

    // 标记，是否由用户主动暂停
    private var pausedByUser: Boolean = false

    /**
     * Key for VodProgressSaver and the id that reload() asks for again; it stays null until the
     * first valid stream emission.
     */
    private var vodId: String? = null
    // 标记，用于区分 seek 操作来源
    private var seekFromUser = false

    // 用于码率切换
    val resolutionSelector = ResolutionManager(this)

    // 音频焦点控制器
    override val audioFocusHelper by lazy {
        // Regaining focus either reloads the stream or resumes with byUser false, so a user pause
        // still holds. Losing focus pauses with byUser false, so pausedByUser is left untouched
        // and a later automatic resume can restart playback.
        AudioFocusController(activity, object : AudioFocusController.PlaybackControl {
           override fun play() {
                if(VehicleLayoutHelper.instance.shouldReloadOnFocusGain()){
                    reload()
                }else{
                    resume(false)
                }
           }

           override fun pause() {
               pause(false)
           }
       })
    }

    // Media Session
    override val mediaSessionHelper by lazy {
        // Routes media-session previous and next to the playlist unit, with a toast naming the
        // result. Play/pause clicks the bottom bar's pause button, so it takes the same path as a
        // tap on screen.
        MediaSessionController(object : MediaSessionController.MediaSessionCallback {
            override fun getContext() = activity

            override fun previous(): Boolean {
                val playList = getBiz(UnitVodPlayList::class.java)
                // With no playlist unit the result is false, and the toast reports that no video
                // was found.
                val playPreviousResult = playList?.playPrevious() ?: false
                ToastUtils.show(if (playPreviousResult) "即将播放上一个视频" else "未找到上一个视频")
                return playPreviousResult
            }

            override fun next(): Boolean {
                val playList = getBiz(UnitVodPlayList::class.java)
                val playNextResult = playList?.playNext() ?: false
                ToastUtils.show(if (playNextResult) "即将播放下一个视频" else "未找到下一个视频")
                return playNextResult
            }

            override fun playPause(): Boolean {
                val control = getBiz(VodPlayerControl::class.java) ?: return false
                // Returns false when the control unit, bottom bar or button is absent.
                return control.bottomBar?.pauseButton?.performClick() ?: false
            }
        })
    }

    // 用于向外提供码率
    val resolutionsSubject: BehaviorSubject<List<ResolutionManager.Resolution>> = BehaviorSubject.create()


    // 用于向外提供进度
    val progressEventsSubject: BehaviorSubject<PlayerProgressEvent> = BehaviorSubject.create()


    /**
     * Every field is the player's value divided by 1000 with integer truncation, so 65999 becomes
     * 65.
     */
    data class PlayerProgressEvent(val currentPos: Long,
                                   val playableDuration: Long,
                                   val totalDuration: Long)

    /**
     * 获取播放时长
     */
    fun getDuration(): Long {
        // Same units as the raw position that seekTo clamps against, not the divided values in
        // PlayerProgressEvent.
        return mediaPlayer.duration
    }

    /**
     * 播放进度回调定时器
     */
    private var progressSubscription: Subscription? = null

    /**
     * The null check starts the timer only once, although onPrepared calls this for every video.
     * Later videos keep using the same one-second timer.
     */
    private fun startProgressTimer() {
        if (progressSubscription == null) {
            // The first tick comes at once, so second 0's danmaku are asked for too.
            progressSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Runs on the main thread because of observeOn. It reads the player on
                        // every tick, paused or not, so subscribers see repeated values while
                        // playback is stopped.
                        progressEventsSubject.onNext(PlayerProgressEvent(
                                mediaPlayer.currentPosition / 1000,
                                mediaPlayer.bufferPosition / 1000,
                                mediaPlayer.duration / 1000))
                    }
        }
    }

    /**
     * initPlayer must run here, before any other callback touches the lateinit player, surface or
     * status view.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        initPlayer(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        // The timer is stopped before the player is destroyed, so a late tick cannot read a
        // destroyed player.
        progressSubscription?.let {
            if (!it.isUnsubscribed) progressSubscription?.unsubscribe()
        }
        // The listener is cleared before destroy, so no player callback can reach this unit
        // afterwards.
        mediaPlayer.apply {
            stopPlayback()
            setListener(null)
            destroy()
        }
        mediaSessionHelper.release()
    }

    /**
     * The position is saved before pausing. pause(false) leaves pausedByUser unchanged, so the
     * resume(false) in onActivityResumed can restart playback unless the user had paused.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        VodProgressSaver.saveProgress(vodId, mediaPlayer.currentPosition)
        pause(false)
        audioFocusHelper.abandonFocus()
        mediaSessionHelper.destroySession()
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        resume(false)
        mediaSessionHelper.ensureSession()
    }

    override fun initPlayer(activity: Activity) {
        mediaPlayer = PlayerController("vehicle-vod").apply {
            // Looping stays off, so the end of a video reaches onCompletion, which plays the next one.
            isLooping = false

            setListener(object : SimpleMediaPlayerListener() {

                // Restores the saved position only when it is positive. seekTo defaults fromUser
                // to false, so onSeekComplete resumes as a non-user action.
                override fun onPrepared(mp: IMediaPlayer) {
                    VodProgressSaver.getProgress(vodId).let {
                        if (it > 0) {
                            this@UnitVodPlayer.seekTo(it)
                            ToastUtils.show("跳转到上次播放的位置")
                        }
                    }
                    startProgressTimer()
                }

                // Passes the decoded frame size to the view so it can size the rendering.
                override fun onVideoSizeChanged(mp: IMediaPlayer?, width: Int, height: Int,
                                                sar_num: Int, sar_den: Int) {
                    playerSurface.setVideoSize(width, height)
                }

                // Shows the player's what and extra codes in the error overlay.
                override fun onError(mp: IMediaPlayer, what: Int, extra: Int) {
                    playerStatusView.updateStatus(Status.ERROR,
                            "视频播放出错", "错误码 - [$what,$extra]")
                }

                // Does nothing when no playlist unit exists; playback then stays at the end.
                override fun onCompletion(mp: IMediaPlayer) {
                    // 播放完成后播放下一个视频
                    val playList = getBiz(UnitVodPlayList::class.java)
                    playList?.playNext()
                }

                override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int) {
                    // Info codes other than these three are ignored. Rendering start is the point
                    // where the overlay is cleared and the session reports playing.
                    when (what) {
                        // 开始渲染
                        MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                            playerStatusView.updateStatus(Status.NONE)
                            mediaSessionHelper.setPlaybackState(PlaybackState.Builder()
                                    .setState(PlaybackState.STATE_PLAYING, 1, 1.0f)
                                    .build())
                        }
                        // 开始缓冲
                        MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                            updateStatusView(Status.LOADING)
                        }
                        // 缓冲结束
                        MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                            playerStatusView.updateStatus(Status.NONE)
                        }
                    }
                }

                // Acts only while already playing. With fromUser true, resume(true) also clears
                // pausedByUser.
                override fun onSeekComplete(mp: IMediaPlayer) {
                    if (this@UnitVodPlayer.isPlaying()) {
                        if (seekFromUser) {
                            resume(byUser = true)
                        } else {
                            resume(false)
                        }
                    }
                }
            })
        }

        playerSurface = activity.findViewById<PlayerView2>(R.id.vod_player_surface).apply {
            setRenderType2(1)
            setVideoRotation(0)
            // The player draws into the view's texture while it exists and has its texture set to
            // null when the view destroys it.
            setSurfaceCallback(object : SimpleSurfaceCallback() {

                override fun onSurfaceTextureAvailable(texture: SurfaceTexture?) {
                    super.onSurfaceTextureAvailable(texture)
                    mediaPlayer.surfaceTexture = texture
                }

                override fun onSurfaceTextureDestroyed(texture: SurfaceTexture?): Boolean {
                    mediaPlayer.surfaceTexture = null
                    return true
                }
            })
            // A tap on the video toggles the control overlay, if that unit is present.
            setOnClickListener {
                getBiz(VodPlayerControl::class.java)?.toggleControls()
            }
        }
        playerStatusView = activity.findViewById(R.id.vod_player_status_view)
        // The overlay stays in loading until rendering starts or an error arrives.
        playerStatusView.updateStatus(Status.LOADING)

        EmptyHuaweiDteSdkProxy.instance.apply {
            // Registers an adapter wrapping this unit with the SDK proxy singleton, so that
            // proxy's client calls go to this player.
            setClientImpl(VoiceControlAdapter(this@UnitVodPlayer))
        }
    }

    /**
     * Each emission from the stream info unit is handled on the main thread. An emission carrying
     * errorMsg only shows the error; otherwise it updates vodId, builds the resolutions and checks
     * that a default exists.
     */
    override fun onBizStart() {
        getBiz(UnitVodRoomStreamInfo::class.java)?.streamSubject
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe {
                    when {
                        it.errorMsg != null -> updateStatusView(Status.ERROR, "视频播放失败", it.errorMsg?.message)
                        else -> {
                            // Another video: the player lets the old one go first, so selectResolution
                            // does not keep the old position under the new id.
                            if (vodId != it.vid) mediaPlayer.stopPlayback()
                            // vodId is updated before validation, so even after a data error,
                            // reload() requests the new id.
                            vodId = it.vid
                            val thumbVideo = it.streamInfo?.thumbVideo
                            // A missing thumbVideo, or one with no content, ends this emission
                            // with an error and no resolutions pushed.
                            if (thumbVideo == null || thumbVideo.noContent()) {
                                updateStatusView(Status.ERROR, "视频流数据异常，请稍候重试", "VIDEO_STREAM_DATA_ERROR")
                                return@subscribe
                            }

                            // 构建码率列表
                            val resolutions = resolutionSelector.buildResolutions(thumbVideo)
                            // Subscribers receive the list before the default is checked, so an
                            // empty default still leaves them with the list.
                            resolutionsSubject.onNext(resolutions) // 向外推送码率列表

                            // 默认码率已在 buildResolutions 中交给播放器打开
                            val default = resolutionSelector.getDefaultResolution()
                            // With no default resolution the overlay shows an error, and the
                            // pushed list stays as it was.
                            if (default == null) {
                                updateStatusView(Status.ERROR, "视频流数据异常，请稍候重试", "VIDEO_STREAM_RESOLUTION_DATA_ERROR")
                                return@subscribe
                            }
                        }
                    }
                }
    }

    override fun updateStatusView(status: Status, hint: String?, error: String?) {
        playerStatusView.updateStatus(status, hint, error)
    }

    /**
     * Asks again for the current vodId. The new emission comes back through onBizStart's
     * subscription with the same vid, so stopPlayback is not called there.
     */
    override fun reload(msg: String?) {
        LogUtil.logInfo(TAG, "player reload() invoked , msg = $msg")
        getBiz(UnitVodRoomStreamInfo::class.java)?.requestVideoData(vodId)
    }

    /**
     * isAutoPlay is the flag this method keeps. It returns early only when the flag is already
     * true and isHard is true; every other pair sets the flag and reloads, including false and
     * false.
     */
    override fun setHardDecode(isHard: Boolean, msg: String?) {
        if (mediaPlayer.isAutoPlay && isHard) return

        mediaPlayer.isAutoPlay = isHard
        reload(msg)
    }

    /**
     * The position is saved under vodId first, so onPrepared on the new URL seeks back to it. If
     * focus is refused, the overlay shows an error and the old stream is not replaced. Speed is
     * reset to 1.0 before the new URL opens.
     */
    fun selectResolution(resolution: ResolutionManager.Resolution) {
        VodProgressSaver.saveProgress(vodId, mediaPlayer.currentPosition)
        playerStatusView.updateStatus(Status.LOADING)
        val focusResult = audioFocusHelper.requestFocus()
        if (!focusResult) {
            updateStatusView(Status.ERROR, "播放失败, 请点击刷新重试", "GET AUDIO FOCUS FAILED")
            return
        }
        setPlaybackSpeed(MultiSpeed.X_1_00)
        mediaPlayer.openVideo(resolution.url)
        getBiz(VodPlayerControl::class.java)?.bottomBar?.resolutionButton?.text = resolution.name
        getBiz(VodPlayerControl::class.java)?.bottomBar?.pauseButton?.setImageResource(R.drawable.vod_icon_half_land_player_pause)
    }

    override fun resume(byUser: Boolean) {
        LogUtil.logInfo(TAG, " ------>  player resume() invoked , from user = $byUser, isAppBackground = ${ActivityTracker.get().isAppInBackground()} ")
        // While the app is in the background, every resume is ignored, including user ones.
        if (ActivityTracker.get().isAppInBackground()) {
            return // 如果应用已经通过生命周期中转到后台了，则不处理
        }
        // Example: the user pauses, leaves and returns. resume(false) from onActivityResumed stops
        // here, and only a resume(true) clears the flag.
        if (pausedByUser && !byUser) {
            return // 用户手动暂停的，若非用户主动操作恢复，则不自动处理
        }
        pausedByUser = false

        // Focus is requested on every start; playback starts only when it is granted.
        val focusResult = audioFocusHelper.requestFocus()
        if (focusResult) {
            LogUtil.logInfo("Douyu-liveroom", "requestFocus success \n ${Log.getStackTraceString(Throwable("test"))}")
            mediaPlayer.start()
            mediaSessionHelper.setPlaybackState(PlaybackState.Builder()
                    .setState(PlaybackState.STATE_PLAYING, 1, 1.0f)
                    .build())
            getBiz(VodPlayerControl::class.java)?.bottomBar?.pauseButton?.setImageResource(R.drawable.vod_icon_half_land_player_pause)
            updateStatusView(Status.NONE)
        } else {
            updateStatusView(Status.ERROR, "播放失败, 请点击刷新重试", "GET AUDIO FOCUS FAILED")
        }
    }

    /**
     * Only a user pause sets pausedByUser. A non-user pause neither sets nor clears it.
     */
    override fun pause(byUser: Boolean) {
        LogUtil.logInfo(TAG, " ------>  player pause() invoked , from user = $byUser \n ${Log.getStackTraceString(Throwable("test"))}")
        if (byUser) {
            pausedByUser = true
        }
        mediaPlayer.pause()
        mediaSessionHelper.setPlaybackState(PlaybackState.Builder()
                .setState(PlaybackState.STATE_PAUSED, 1, 1.0f)
                .build())
        getBiz(VodPlayerControl::class.java)?.bottomBar?.pauseButton?.setImageResource(R.drawable.vod_icon_half_land_player_play)
    }

    /**
     * A null speed is ignored. Otherwise the rate, the speed button text and the panel's selection
     * are all updated together.
     */
    fun setPlaybackSpeed(speed: MultiSpeed?) {
        LogUtil.logInfo(TAG, "------>  player setPlaybackRate() invoked , speed = ${speed?.panelName}")
        if (speed != null) {
            mediaPlayer.speed = speed.value
            (getBiz(VodPlayerControl::class.java)?.bottomBar?.speedButton)?.text = speed.entryName
            (getBiz(VodPlayerControl::class.java)?.speedPanel)?.selectSpeed(speed.value)
        }
    }

    /**
     * The target is clamped to the range 0 to duration: 5000 with a duration of 3000 seeks to
     * 3000, and -200 seeks to 0. A duration of 0 sends every target to 0. fromUser is stored for
     * onSeekComplete.
     */
    fun seekTo(target: Long, fromUser: Boolean = false) {
        LogUtil.logInfo(TAG, "------> player seekTo() invoked ,duration = ${getDuration()}, target position = $target , fromUser = $fromUser")
        seekFromUser = fromUser
        mediaPlayer.seekTo(max(0L, min(target, mediaPlayer.duration)))
    }

    override fun isPlaying() = mediaPlayer.isPlaying

    override fun isPaused() = mediaPlayer.isPaused


}
