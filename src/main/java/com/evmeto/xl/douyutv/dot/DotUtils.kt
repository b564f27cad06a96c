/*
 * Sends forced dot events through DYPointManager for app start, app exit and live-room exposure,
 * but only when the manager is initialized. Each event carries the same channel extra, and any
 * exception is printed rather than thrown. The start time in seconds is kept so that exit can
 * report the session length, which makes dotStart a prerequisite for doExit.
 */
package com.evmeto.xl.douyutv.dot

import com.evmeto.sdk.dot2.DYPointManager
import com.evmeto.sdk.dot2.DotExt

    private var initTime: Long = 0

fun dotStart(){
    try {
        if (DYPointManager.hasBeenInitialized()) {
            initTime = System.currentTimeMillis() / 1000
            val index = DotExt.obtain()
            //启动时间
            index.putExt("_start_time", initTime.toString())
            addChannel(index)
            DYPointManager.getInstance().addForceDot("150I007.4.8", index)

        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

    fun doExit() {
        try {
            if (DYPointManager.hasBeenInitialized()) {
                val endTime = System.currentTimeMillis() / 1000
                val index = DotExt.obtain()
                // If dotStart never ran, initTime is still 0 and this duration equals the whole
                // epoch-seconds value.
                index.putExt("_dura", (endTime - initTime).toString())
                index.putExt("_end_time", endTime.toString())
                addChannel(index)
                DYPointManager.getInstance().addForceDot("150I008.6.8", index)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun doLivePageExpose(rid:String) {
        try {
            if (DYPointManager.hasBeenInitialized()) {
                val index = DotExt.obtain()
                index.set_room_id(rid)
                addChannel(index)
                DYPointManager.getInstance().addForceDot("200I00105.2.1", index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    private fun addChannel(index: DotExt) {
        index.putExt("_app_chan", "4")
    }
