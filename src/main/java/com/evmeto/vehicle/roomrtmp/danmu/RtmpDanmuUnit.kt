/*
 * Owns the live room's danmaku socket and controller. On biz start it subscribes to the room info
 * and connects the socket with each room it emits. The controller is created when the activity is
 * created, and the socket is released when the activity is destroyed.
 */
package com.evmeto.vehicle.roomrtmp.danmu

import android.app.Activity
import android.os.Bundle
import com.evmeto.lib.xdanmuku.ServerAddress
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.roomrtmp.UnitRtmpRoomInfo
import com.evmeto.vehicle.view.danmaku.DanmakuController

/**
 * 直播房间弹幕模块
 */
class RtmpDanmuUnit : BizUnit() {

    /**
     * 弹幕控制器
     */
    var danmuView: DanmakuController? = null
        /**
         * Set only in onActivityCreated, so the settings panel and incoming chat messages see null
         * before then.
         */
        private set

    /**
     * 弹幕连接
     */
    val socket: RtmpDanmuSocket = RtmpDanmuSocket(this)

    override fun onBizStart() {
        super.onBizStart()
        // Each emission starts a plain connect, which resets the retry count. An emission with no
        // room id makes connect return without any change.
        getBiz(UnitRtmpRoomInfo::class.java)?.roomSubject?.subscribe {
            val roomId = it?.roomId
            // A missing port becomes 0.
            val servers = it?.servers?.dylist?.map { server ->
                ServerAddress(server.ip.toString(), server.port?.toInt() ?: 0)
            }
            socket.connect(roomId, servers)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        danmuView = DanmakuController(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        // Releases the socket here; danmuView is not cleared.
        socket.release()
    }
}
