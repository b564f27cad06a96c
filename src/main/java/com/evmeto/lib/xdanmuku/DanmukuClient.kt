/*
 * Singleton front for the native danmaku client: init, start and stop each post a Runnable to one
 * background HandlerThread, so the native calls run one at a time, in posting order, off the
 * caller's thread. Each public method returns true at once without waiting, and the native result
 * is only logged. Incoming messages go from the native listener to a MessageDispatcher that holds
 * the same receiver list that addReceiver and removeReceiver edit.
 */
package com.evmeto.lib.xdanmuku

import android.os.Handler
import android.os.HandlerThread

import com.evmeto.lib.xdanmuku.x.JniDanmu

object DanmukuClient {

    /**
     * Holds the start arguments until the handler thread runs them; null entries in types become 0
     * before conversion, so [1, null, 3] is sent as [1, 0, 3], while a null array stays null.
     */
    private class StartTask(
        private val keys: Array<String>?, private val types: Array<Int?>?,
        private val values: Array<String>?, private val flags: IntArray?,
        private val intValue1: Int, private val intValue2: Int, private val intValue3: Int,
        private val longValue: Long, private val intValue4: Int) : Runnable {

        override fun run() {
            jniDanmu.apply {
                DanmukuLog.log(
                    "DanmukuClient start res -> ${start(
                        DanmukuClientProvider.Companion.application, keys, types?.map { it ?: 0 }?.toIntArray(), values, flags, intValue1,
                        intValue2, intValue3, longValue, intValue4
                    )} = "
                )
            }
        }
    }

    private class InitTask(
        private val params: HashMap<String, String>, private val ints: IntArray?
    ) : Runnable {

        override fun run() {
            DanmukuLog.log(
                "DanmukuClient init res -> ${jniDanmu.setParaments(
                    params, ints
                )} = "
            )
        }
    }

    /**
     * Stateless, so the same instance is posted on every stop.
     */
    private object StopTask : Runnable {

        override fun run() {
            DanmukuLog.log(
                "DanmukuClient stop res -> ${jniDanmu.stop()} = "
            )
        }

    }

    /**
     * Built on first use, which needs DanmukuClientProvider's application to be set by then.
     */
    private val jniDanmu: JniDanmu by lazy {
        JniDanmu.getInstance(
            DanmukuClientProvider.Companion.application
        )
    }

    private val handler: Handler by lazy {
        // The thread is started before its looper is read, so the Handler can be built on it.
        HandlerThread("DanmukuClient").apply {
            start()
        }.run {
            Handler(looper)
        }
    }

    /**
     * The same list instance goes to the dispatcher, so later adds and removes change who receives
     * messages.
     */
    private val danmuMsgReceivers: MutableList<DanmukuReceiver> by lazy { ArrayList<DanmukuReceiver>() }

    /**
     * A single dispatcher, so start and stop add and remove the same listener object.
     */
    private val jniDanmuCallback: MessageDispatcher by lazy { MessageDispatcher(danmuMsgReceivers) }

    /**
     * Only logs the list; nothing is stored.
     */
    fun cacheDefaultServerInfo(list: List<ServerAddress>?) {
        DanmukuLog.log("DanmukuClient cacheDefaultServerInfo -> $list")
    }

    fun addReceiver(receiver: DanmukuReceiver): Boolean {
        return when {
            // A duplicate receiver gives false and leaves the list unchanged.
            danmuMsgReceivers.contains(receiver) -> {
                false
            }
            else -> {
                danmuMsgReceivers.add(receiver)
                true
            }
        }
    }

    fun removeReceiver(receiver: DanmukuReceiver): Boolean {
        return when {
            danmuMsgReceivers.contains(receiver) -> {
                danmuMsgReceivers.remove(receiver)
                true
            }
            else -> false
        }
    }

    /**
     *
     * @param params HashMap<String, String>
     * @param ints IntArray?
     * @return Boolean
     */
    fun init(params: HashMap<String, String>, ints: IntArray?): Boolean = true.apply {
        DanmukuLog.log("DanmukuClient init -> $params ,$ints")
        // Queued, not run; the true returned does not reflect setParaments' result.
        handler.post(InitTask(params, ints))
    }

    /**
     * 回调监听,开启线程, 连接弹幕服务器
     * @param gids Array<String>?
     * @param type Array<Int?>?
     * @param rids Array<String>?
     * @param puids IntArray?
     * @param heartBeat Int
     * @param threadCount Int
     * @param maxRequest Int
     * @param conNum Long
     * @param debugMode Int
     * @return Boolean
     */
    fun start(
        gids: Array<String>?, type: Array<Int?>?, rids: Array<String>?,
        puids: IntArray?, heartBeat: Int, threadCount: Int, maxRequest: Int,
        conNum: Long, debugMode: Int
    ): Boolean {
        DanmukuLog.log(
            "DanmukuClient start -> $gids ,$type,$rids,$puids,$heartBeat,$threadCount,$maxRequest,$conNum,$debugMode"
        )
        // Registered on the caller's thread before the start task is queued, so the listener is in
        // place before the native start runs.
        jniDanmu.addDanmuInfoListener(jniDanmuCallback)
        return true.apply {
            handler.post(
                StartTask(
                    gids,
                    type,
                    rids,
                    puids,
                    heartBeat,
                    threadCount,
                    maxRequest,
                    conNum,
                    debugMode
                )
            )
        }
    }

    /**
     * 停止回调监听, 开启线程, 断开弹幕服务器连接
     * @return Boolean
     */
    fun stop(): Boolean {
        DanmukuLog.log("DanmukuClient stop  -> ")
        // Removed at once, ahead of the queued native stop.
        jniDanmu.removeDanmuInfoListener(jniDanmuCallback)

        handler.post(StopTask)
        return true
    }
}
