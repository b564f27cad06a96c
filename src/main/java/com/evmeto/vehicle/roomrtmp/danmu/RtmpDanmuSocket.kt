/*
 * Keeps the danmaku connection for the current live room. connect stores the room id and server
 * list, so reconnect and refresh can rebuild the connection later: reconnect counts retries, while
 * refresh and plain connects reset the count. Server callbacks arrive in onResponse and are
 * dispatched by message type; view updates are launched on the main dispatcher. An error schedules
 * a delayed SOCKET_TIMEOUT through RtmpDanmuSocketHandler, whose handling calls reconnect. release
 * undoes the event-bus registration, the pending retry and the client receiver, and it should be
 * called when the room is torn down.
 */
package com.evmeto.vehicle.roomrtmp.danmu

import android.annotation.SuppressLint
import android.text.TextUtils
import app.api.ApiConfig
import app.module.impl.EventBus
import app.common.rx.event.bus.RefreshEvent
import com.evmeto.httpservice.auth.ServerTime
import com.evmeto.lib.utils.AppVersionUtils
import com.evmeto.lib.utils.DYUUIDUtils
import com.evmeto.lib.utils.NumberFormatUtils
import com.evmeto.lib.xdanmuku.DanmukuClient
import com.evmeto.lib.xdanmuku.DanmukuReceiver
import com.evmeto.lib.xdanmuku.ServerAddress
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean
import com.evmeto.lib.xdanmuku.bean.ErrorBean
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean
import com.evmeto.vehicle.application.player.PlayerStatusView
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.util.setTextCheckGone
import com.evmeto.vehicle.roomrtmp.player.UnitRtmpPlayer
import com.evmeto.vehicle.roomrtmp.playercontrol.PlayerControlOverlay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 弹幕连接
 */
@SuppressLint("CheckResult")
class RtmpDanmuSocket(private val unit: RtmpDanmuUnit) : DanmukuReceiver {

    //房间号
    private var roomId: String? = null

    /**
     * Server list from the last accepted connect, reused by reconnect and refresh; it may be null.
     */
    private var danmuServers: List<ServerAddress>? = null

    //重连接次数
    private var reconnectCount = 0

    /**
     * Posts the delayed retry message; release removes it again.
     */
    private val handler = RtmpDanmuSocketHandler(this)

    /**
     * Any RefreshEvent on the bus rebuilds the connection with the retry count reset. release
     * unregisters from the bus.
     */
    init {
        EventBus.getInstance().register(this)
        EventBus.getInstance().observe(this, RefreshEvent::class.java).subscribe {
            refresh()
        }
    }

    /**
     * 重新连接
     */
    fun reconnect() {
        // If no room was ever accepted, roomId is null and this only stops the client.
        DanmukuClient.stop()
        connect(roomId, danmuServers, true)
    }

    /**
     * 重新初始化连接
     */
    fun refresh() {
        DanmukuClient.stop()
        connect(roomId, danmuServers, false)
    }

    /**
     * @param roomId 直播房间号
     * @param server 弹幕服务器
     */
    fun connect(
        roomId: String?,
        server: List<ServerAddress>?,
        isReconnect: Boolean = false
    ) {
        // A blank room id returns before any field changes, so the previously stored room and
        // servers stay in place.
        if (roomId.isNullOrBlank()) return

        // Stored before connecting, because reconnect, refresh and the live-status room check all
        // read these fields later.
        this.roomId = roomId
        this.danmuServers = server

        // A plain connect or refresh resets reconnectCount, so the limit of five retries covers
        // one room from its connect or refresh on.
        if (isReconnect)
            reconnectCount++
        else
            reconnectCount = 0

        //1.设置params
        DanmukuClient.init(buildParams(roomId), intArrayOf(0, 0, 0, 0))
        //2.设置监听
        DanmukuClient.addReceiver(this)
        //3.连接弹幕服务器
        DanmukuClient.start(
                server?.map { it.ip }?.toTypedArray(),
                server?.map<ServerAddress, Int?> { it.port }?.toTypedArray(),
                null, null, 0, 0, 0,
                ServerTime.getServerTime() / 1000 / 60 * 60L,
                reconnectCount //记录重连接次数
        )
    }

    /**
     * The pending retry is removed first, so a queued SOCKET_TIMEOUT cannot restart the client
     * after it has been stopped.
     */
    fun release() {
        EventBus.getInstance().unregister(this)
        handler.removeMessages(RtmpDanmuSocketHandler.SOCKET_TIMEOUT)
        DanmukuClient.removeReceiver(this)
        DanmukuClient.stop()
    }

    /**
     * Every exception is caught and printed, so one malformed message does not escape into the
     * client's callback. Message types not listed here are ignored.
     */
    override fun onResponse(msg: Any?) {
        try {
            when (msg) {
            // 错误回调
                is ErrorBean -> {
                    // Example: after a plain connect the count is 0, and errors at counts 0 to 4
                    // each schedule a reconnect 2000 ms later. Each reconnect increments the
                    // count, so after the fifth one the count is 5 and further errors are left
                    // alone until the next connect or refresh.
                    if (reconnectCount < 5)
                        handler.sendEmptyMessageDelayed(
                            RtmpDanmuSocketHandler.SOCKET_TIMEOUT,
                            2000
                        )
                }

            // 获取热度
                is KeepLiveBean -> {
                    // The overlay is looked up on the callback's thread, but its hot-count text is
                    // only set inside the main-dispatcher block.
                    unit.getBiz(PlayerControlOverlay::class.java)
                        .let { playerControlOverlay ->
                            GlobalScope.launch(Dispatchers.Main) {
                                playerControlOverlay?.topBar?.layout?.hotNumber?.setTextCheckGone(
                                    NumberFormatUtils.formatCountString(
                                        msg.hot
                                    )
                                )
                            }
                        }
                }

            // 获取是否关注
                is MemberInfoResBean -> {
                    unit.getBiz(PlayerControlOverlay::class.java)
                        .let { playerControlOverlay ->
                            GlobalScope.launch(Dispatchers.Main) {
                                // Only the exact string "1" counts as followed; any other value,
                                // null included, is passed on as not followed.
                                val followed = msg.fl == "1"
                                playerControlOverlay?.topBar?.onResult(followed)
                            }
                        }
                }

            //消息回调
                is ChatMsgBean -> {
                    // Checks whether the message came from the logged-in user by comparing
                    // nicknames; the result goes to sendDanmaku.
                    val sentSelf = msg.getNickName() == AccountManager.nickname
                    // Read before the launch, so the block uses the controller that existed when
                    // the message came in. A null controller drops the message.
                    val danmuView = unit.danmuView
                    GlobalScope.launch(Dispatchers.Main) { danmuView?.sendDanmaku(msg.content, sentSelf, 0, 50) }
                }

            // 直播状态监听
                is LiveStatusBean -> {
                    // Fields and the player are read here, and only the main-dispatcher block acts
                    // on them.
                    val liveStatus: String? = msg.getLiveStatus()
                    val rt: String? = msg.getRt()
                    val rtv: String? = msg.getRtv()
                    val player = unit.getBiz(UnitRtmpPlayer::class.java)
                    // roomId is read when the block runs, so a status message for a room that has
                    // since been replaced is ignored.
                    GlobalScope.launch(Dispatchers.Main) {
                        //仅处理当前房间
                        if (roomId == msg.getRoomID()) {
                            // The player is stopped for every status message about the current
                            // room, even when none of the branches below sets a status view.
                            player?.stopPlayer()
                            // Examples: liveStatus "0" with rt "0" shows the room as closed; rt
                            // "1" shows the paid-room notice whatever liveStatus is; rtv "1" with
                            // liveStatus "0" and rt "2" shows the password-room notice. Because rt
                            // "1" is checked first, that case wins over the later ones.
                            if ("0" == liveStatus && "0" == rt) { //主播已停止直播 || 直播已结束
                                player?.updateStatusView(
                                    PlayerStatusView.Companion.Status.ROOM_CLOSE,
                                    "直播已结束"
                                )

                            } else if ("1" == rt) { //付费房间
                                player?.updateStatusView(
                                    PlayerStatusView.Companion.Status.NOT_SUPPORT,
                                    "暂不支持付费房间"
                                )
                            } else if (TextUtils.equals(
                                    "1",
                                    rtv
                                ) && "0" == liveStatus && "2" == rt
                            ) {  //密码房间
                                player?.updateStatusView(
                                    PlayerStatusView.Companion.Status.NOT_SUPPORT,
                                    "暂不支持密码房间"
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**连接参数**/
    private fun buildParams(
        roomId: String?
    ): HashMap<String, String> {
        // Builds a fresh map on each connect, so the latest account and token values are sent
        // every time.
        val params = HashMap<String, String>()
        params.put("clienttype", "1")
        params.put("servertype", ApiConfig.SERVER_TYPE.toString())
        params.put("vsrctype", "")
        params.put("app_version", AppVersionUtils.getVersionCode().toString())
        params.put("deviceid", DYUUIDUtils.getUUID())
        params.put("username", AccountManager.username)
        params.put("password", "")
        // connect has already rejected a blank room id, so the empty fallback only matters for
        // other callers.
        params.put("roomid", roomId ?: "")
        // The current token is read again for each of these three keys. When there is no token, or
        // it has no short token, each key is sent as an empty string.
        params.put(
            "ltkid",
            AccountManager.tokenStore.currentToken()?.shortToken?.longTokenId ?: ""
        )
        params.put(
            "biz",
            AccountManager.tokenStore.currentToken()?.shortToken?.bizType ?: ""
        )
        params.put(
            "stk",
            AccountManager.tokenStore.currentToken()?.shortToken?.shortToken ?: ""
        )

        // The remaining keys are sent with the fixed values shown.
        params.put("isVideoOnDemand", "")
        params.put("hostdanmulimit", "0")
        params.put("hostgiftlimit", "0")
        params.put("hostboxlimit", "0")
        params.put("nAndroidFastChannel", "0")
        params.put("DanmuOnly", "1")
        params.put("danmusrc", "")
        params.put("GuestDanmuRoom", "0")
        params.put("videoPageType", "0")
        params.put("login_src", "0")
        params.put("ext", "")
        return params
    }
}
