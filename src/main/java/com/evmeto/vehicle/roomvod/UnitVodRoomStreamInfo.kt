/*
 * Fetches a video's stream data on an IO coroutine and publishes each outcome through a
 * BehaviorSubject, so a subscriber that arrives late still receives the latest result.
 * onActivityCreated reads the video id from the launching intent and starts the request, and
 * requestVideoData can be called again later, cancelling the previous job. Failures are sent as a
 * VideoStreamInfo carrying a Throwable rather than through onError, so the subject stays open for
 * later requests.
 */
package com.evmeto.vehicle.roomvod

import android.app.Activity
import android.os.Bundle

import com.evmeto.httpservice.framework.net2.Apikt
import com.evmeto.httpservice.framework.net2.awaitResult
import com.evmeto.httpservice.model.VideoStreamResp
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.xl.douyutv.net.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import rx.subjects.BehaviorSubject

class UnitVodRoomStreamInfo : BizUnit() {

    companion object {
        /**
         * Intent extra key for the video id, also read by UnitVodRoomVideoInfo and written by
         * VodPlayerActivity2.start.
         */
        const val INTENT_KEY_VID = "INTENT_KEY_VID"
    }

    /**
     * 视频的流信息
     */
    val streamSubject = BehaviorSubject.create<VideoStreamInfo?>()

    /**
     * Holds the in-flight request so that the next call can cancel it.
     */
    private var requestJob: Job? = null

    override fun onBizStart() {

    }

    fun requestVideoData(vid: String?) {
        // 请求视频流数据
        requestJob?.cancel()
        requestJob = GlobalScope.launch(Dispatchers.IO) {
            if (vid.isNullOrBlank()) {
                // A blank id still emits a failure, with vid set to "", so subscribers are not
                // left waiting.
                streamSubject.onNext(VideoStreamInfo("", null, Throwable("VIDEO_ID_EMPTY")))
                return@launch
            }
            val result = Apikt.getPlayerService()
                .getAppPlayer(vid = vid, nt = "0")
                .awaitResult()
            // If a newer call cancelled this job while it was waiting, drop the response so a
            // stale stream cannot overwrite the newer one.
            if (!isActive) return@launch

            // Any non-Ok result becomes the same generic error, and the underlying failure detail
            // is not passed on.
            if (result !is Result.Ok) {
                streamSubject.onNext(VideoStreamInfo(vid, null, Throwable("VIDEO_STREAM_REQ_ERROR")))
                return@launch
            }

            val resp = result.value
            streamSubject.onNext(VideoStreamInfo(vid, resp, null))
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        activity.intent.getStringExtra(INTENT_KEY_VID)?.let { vid ->
            requestVideoData(vid)
        }
    }

    /**
     * In every emission above, exactly one of streamInfo and errorMsg is non-null.
     */
    data class VideoStreamInfo(val vid: String, val streamInfo: VideoStreamResp?, var errorMsg: Throwable? = null)
}
