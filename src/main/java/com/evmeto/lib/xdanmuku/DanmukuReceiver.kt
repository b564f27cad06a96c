/*
 * Callback for danmaku messages; MessageDispatcher hands each parsed Response to onResponse.
 */
package com.evmeto.lib.xdanmuku

interface DanmukuReceiver {

    fun onResponse(response: Any?)

}
