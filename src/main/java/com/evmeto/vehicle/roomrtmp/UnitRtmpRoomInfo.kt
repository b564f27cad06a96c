/*
 * Fetches a live room's details and publishes them to listeners through roomSubject. The room is
 * loaded from the Intent's room id when the activity is created, and again each time
 * requestRoomInfo is called with an id. A successful reply is stored and written to the watch
 * history. A failure clears the stored room, and the result, null included, is emitted on the main
 * thread.
 */
package com.evmeto.vehicle.roomrtmp

import android.app.Activity
import android.os.Bundle
import com.evmeto.httpservice.framework.net.DYNetException
import com.evmeto.httpservice.framework.net2.Apikt
import com.evmeto.httpservice.framework.net2.awaitResult
import com.evmeto.httpservice.model.RtmpRoom
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.application.session.RegularCateManager
import com.evmeto.vehicle.usercenter.history.LiveHistory
import com.evmeto.vehicle.usercenter.history.LiveHistoryItem
import com.evmeto.xl.douyutv.net.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.subjects.BehaviorSubject

class UnitRtmpRoomInfo : BizUnit() {

    /**
     * Replays the latest room, or null after a failed request, to each new subscriber; it emits
     * nothing until the first request finishes.
     */
    val roomSubject = BehaviorSubject.create<RtmpRoom?>()

    private var room: RtmpRoom? = null

    private var requestJob: Job? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        requestRoomInfo(activity.intent.getStringExtra("intent_key_rid"))
    }

    fun requestRoomInfo(rid: String?) {
        // A null or blank id returns without cancelling the running request and without emitting
        // anything.
        if (rid.isNullOrBlank()) return
        // The request is not tied to the activity, so its result is still handled on the main
        // thread after the activity finishes. A new request cancels the one before, so only the
        // newest room is published.
        requestJob?.cancel()
        requestJob = GlobalScope.launch(Dispatchers.Main) {
            val result = Apikt.getPlayerService().getRoomInfo(rid)
                .awaitResult()

            when (result) {
                is Result.Ok -> {
                    room = result.value
                    recordHistory(room)
                }
                is Result.Exception -> {
                    // A failure that is not a DYNetException is still logged, with null as its
                    // code and message.
                    val err = result.exception as? DYNetException
                    LogUtil.logError("房间接口失败", "code = ${err?.error} , msg = ${err?.message}")
                    room = null
                }
                is Result.Error -> {
                    // An HTTP error also drops the previous room instead of publishing it again.
                    LogUtil.logError("房间接口失败", "http ${result.exception.code()}")
                    room = null
                }
            }
            // Runs after every branch, so a failure emits null rather than the previous room.
            roomSubject.onNext(room)
        }
    }

    private fun recordHistory(room: RtmpRoom?) {
        room ?: return
        LiveHistory.saveHistory(
            LiveHistoryItem().apply {
                // A string template turns a null field into the text "null", and the item is still
                // saved.
                roomId = "${room.roomId}"
                roomName = "${room.roomName}"
                avatar = "${room.ownerAvatar}"
                nickname = "${room.nickname}"
                watchTimestamp = System.currentTimeMillis()
            }
        )
        // The category watch is recorded only when cid2 is present.
        room.cid2?.let { RegularCateManager.recordWatch(it) }
    }
}
