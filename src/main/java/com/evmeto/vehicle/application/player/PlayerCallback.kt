/*
 * Defines what a player screen exposes to its controls: audio focus and media session helpers,
 * play state, reload, decoder switching and the status display. The live-room and on-demand
 * control methods have empty defaults, so each implementer overrides only its own set. isPaused
 * reports false unless it is overridden.
 */
package com.evmeto.vehicle.application.player

import android.app.Activity

/**
 * 封装播放器和它下面的控制器交互的回调
 */
interface PlayerCallback {

    val audioFocusHelper: AudioFocusController

    val mediaSessionHelper: MediaSessionController

    fun isPlaying(): Boolean

    fun reload(message: String? = "加载中..")

    fun setHardDecode(hard: Boolean, message: String? = "视频解码切换中...")

    fun updateStatusView(
        status: PlayerStatusView.Companion.Status,
        title: String? = "",
        message: String? = ""
    )

    // 直播间播放器（UnitRtmpPlayer）的控制；点播播放器不需要，默认无操作
    fun setupPlayer(activity: Activity) {}

    fun stopPlayer() {}

    fun resumePlayback(fromUser: Boolean) {}

    fun pausePlayback(fromUser: Boolean) {}

    fun setAspectRatio(ratio: Int) {}

    // 点播播放器（UnitVodPlayer）的控制；直播间不需要，默认无操作
    fun initPlayer(activity: Activity) {}

    fun resume(byUser: Boolean) {}

    fun pause(byUser: Boolean) {}

    fun isPaused(): Boolean = false
}
