/*
 * Turns the socket's delayed SOCKET_TIMEOUT message into a reconnect call. It builds on
 * WeakHandler; the same constant is used by the socket to schedule the retry and to cancel it.
 */
package com.evmeto.vehicle.roomrtmp.danmu

import android.os.Message
import com.evmeto.vehicle.application.WeakHandler

/**
 * 弹幕连接Handler
 */
class RtmpDanmuSocketHandler(private val rtmpDanmuSocket: RtmpDanmuSocket)
    : WeakHandler<RtmpDanmuSocket>(rtmpDanmuSocket) {

    companion object {
        /**
         * 弹幕连接出错，需要重新连接
         */
        const val SOCKET_TIMEOUT = 1635
    }

    /**
     * The reconnect goes to the socket given to the constructor. Null messages and any other what
     * value are ignored.
     */
    override fun onMessage(obj: RtmpDanmuSocket, msg: Message?) {
        if (msg == null) return

        when (msg.what) {
            // 重连接
            SOCKET_TIMEOUT -> rtmpDanmuSocket.reconnect()
        }
    }
}
