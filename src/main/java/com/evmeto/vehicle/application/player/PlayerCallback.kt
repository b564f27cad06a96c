package com.evmeto.vehicle.application.player

/**
 * 封装播放器和它下面的控制器交互的回调
 */
interface PlayerCallback {

    /**
     * Overrides inherit these default messages. Kotlin does not allow an override to restate them.
     */
    fun reload(message: String = "加载中..")

    fun setHardDecode(hard: Boolean, message: String = "视频解码切换中...")

    fun updateStatusView(
        status: PlayerStatusView.Companion.Status,
        title: String? = "",
        message: String? = ""
    )
}
