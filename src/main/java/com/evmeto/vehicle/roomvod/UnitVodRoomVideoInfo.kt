/*
 * Loads a video's title, author and other basic info on the main dispatcher, publishes it through
 * a BehaviorSubject, and records it in watch history. It is triggered from onActivityCreated using
 * the stream unit's intent key, and again by the activity on a new intent. Failures are ignored,
 * so subscribers keep whatever value they last received.
 */
package com.evmeto.vehicle.roomvod

import android.app.Activity
import android.os.Bundle

import com.evmeto.httpservice.framework.net2.Apikt
import com.evmeto.httpservice.framework.net2.awaitResult
import com.evmeto.httpservice.model.VideoInfoResp
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.usercenter.history.VideoHistory
import com.evmeto.vehicle.usercenter.history.VideoHistoryBean
import com.evmeto.xl.douyutv.net.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import rx.subjects.BehaviorSubject

class UnitVodRoomVideoInfo : BizUnit() {
    /**
     * 视频的基础信息，包括标题、作者等
     */
    val videoSubject = BehaviorSubject.create<VideoInfoResp>()

    private var requestJob: Job? = null

    override fun onBizStart() {

    }

    fun requestVideoData(vid: String?) {
        // A blank id returns before the cancel, so an earlier request keeps running and can still
        // publish.
        if (vid.isNullOrBlank()) return
        requestJob?.cancel()
        // Runs on Main, so the subject emission and the history write both happen on the main
        // thread.
        requestJob = GlobalScope.launch(Dispatchers.Main) {
            val result = Apikt.getPlayerService()
                .getVideoInfo(vid)
                .awaitResult()

            if (result is Result.Ok) {
                val value = result.value
                videoSubject.onNext(value)
                // History is written only on success, after subscribers have the value, and each
                // successful load adds one entry.
                saveHistory(value)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        requestVideoData(activity.intent.getStringExtra(UnitVodRoomStreamInfo.INTENT_KEY_VID))
    }

    /**
     * The history time is the moment the info loaded, not when playback started.
     */
    private fun saveHistory(resp: VideoInfoResp) {
        VideoHistory.addVideo(VideoHistoryBean().apply {
            vid = resp.hashId
            picUrl = resp.videoCover
            title = resp.videoTitle
            author = resp.nickname
            time = System.currentTimeMillis()
            during = resp.videoDuration
            viewNum = resp.viewNum
            cateName = resp.cate2Name
        })
    }
}
