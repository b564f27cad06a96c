/*
 * Turns each native danmaku callback into a Response built from the map's "type" entry and the
 * map, then hands it to every registered receiver in list order.
 */
package com.evmeto.lib.xdanmuku

import com.evmeto.lib.xdanmuku.utils.Response
import com.evmeto.lib.xdanmuku.x.DanmuMsgInterceptor

class MessageDispatcher(private val receivers: List<DanmukuReceiver>) : DanmuMsgInterceptor {

    override fun onMessage(ret: Int, data: String?, linkedMap: HashMap<String, String>?) {
        // Any exception, whether from parsing or from a receiver, is printed and swallowed, so a
        // throwing receiver skips the later ones for that message.
        try {
            val response: Response =
                Response.instanceOf(linkedMap?.get("type"), linkedMap)
            receivers.forEach {
                it.onResponse(response)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
