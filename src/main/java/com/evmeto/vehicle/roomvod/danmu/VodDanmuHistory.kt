/*
 * Holds one video's history comments grouped by whole second, and returns each second's group once
 * per visit. loadHistoryDanmu fetches the comments on the main dispatcher and rebuilds the cache.
 * getDanmuForTime is polled with the playback position and returns null when the position has not
 * changed.
 */
package com.evmeto.vehicle.roomvod.danmu

import androidx.collection.LongSparseArray
import com.evmeto.httpservice.framework.net2.Apikt
import com.evmeto.httpservice.framework.net2.awaitResult
import com.evmeto.httpservice.model.HistoryDanmuBean
import com.evmeto.lib.utils.ParseUtils
import com.evmeto.xl.douyutv.net.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VodDanmuHistory {

    /**
     * Key is the comment's timeLine divided by 1000, so timeLine 12345 lands in bucket 12.
     */
    private val danmuCache = LongSparseArray<ArrayList<HistoryDanmuBean>>(0)

    private var lastTime: Long? = null

    fun loadHistoryDanmu(vid: String?) {
        if (vid.isNullOrBlank()) return
        GlobalScope.launch(Dispatchers.Main) {
            // Cleared before the request, so the previous video's comments stop at once. A failed
            // request leaves the cache empty.
            danmuCache.clear()
            when (val result = Apikt.getPlayerService().getDanmu(vid).awaitResult()) {
                is Result.Ok -> {
                    val list = result.value.result ?: return@launch
                    for (danmu in list) {
                        val time = ParseUtils.parseCeilLong(danmu.timeLine) / 1000
                        val timeList = danmuCache.get(time) ?: arrayListOf()
                        timeList.add(danmu)
                        danmuCache.put(time, timeList)
                    }
                    // A time asked for before the history came is served when asked again.
                    lastTime = null
                }
                else -> {}
            }
        }
    }

    fun getDanmuForTime(time: Long): ArrayList<HistoryDanmuBean>? {
        if (time < 0) return null
        // Repeated progress events for the same time return the group only the first time, so a
        // comment is not sent twice.
        if (lastTime == null || lastTime != time) {
            lastTime = time
            return danmuCache.get(time)
        }
        return null
    }
}
