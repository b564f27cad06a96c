/*
 * Keeps the related-video playlist for the current VOD and moves playback through it. Each video
 * emitted by UnitVodRoomVideoInfo triggers a fetch on an IO coroutine, which replaces the
 * playlist, finds the current video's index and publishes a copy through playlistSubject.
 * playPrevious and playNext step current and call playAt, which asks the stream and video info
 * units to load that entry's hashId. playlist and current are guarded by locking on playlist,
 * because the fetch writes them off the main thread.
 */
package com.evmeto.vehicle.roomvod.playlist

import android.text.TextUtils
import com.evmeto.httpservice.framework.net2.Apikt
import com.evmeto.httpservice.framework.net2.awaitResult
import com.evmeto.httpservice.model.VodRelatedOmmVideoInfo
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.roomvod.UnitVodRoomStreamInfo
import com.evmeto.vehicle.roomvod.UnitVodRoomVideoInfo
import com.evmeto.xl.douyutv.net.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.subjects.BehaviorSubject

class UnitVodPlayList : BizUnit() {
    override fun onBizStart() {
        getBiz(UnitVodRoomVideoInfo::class.java)?.videoSubject?.subscribe { videoInfo ->
            loadRecoVideo(videoInfo.hashId, videoInfo.upId, videoInfo.showId)
        }
    }


    /**
     * Replays the latest list to late subscribers such as the playlist panel; each emission is a
     * copy, so the clear() on the next load does not change what subscribers hold.
     */
    val playlistSubject = BehaviorSubject.create<ArrayList<VodRelatedOmmVideoInfo>>()

    /**
     * -1 means the current video is not in the list; playNext from -1 plays index 0.
     */
    private var current = -1
    private val playlist = ArrayList<VodRelatedOmmVideoInfo>()

    fun playPrevious(): Boolean = synchronized(playlist) {
        LogUtil.logInfo("Douyu-vodroom", "------>  play last ,current = $current , playlist size  = ${playlist.size}")
        if (playlist.isEmpty()) {
            return@synchronized false
        }
        // With current at 0 or -1 there is no earlier entry, so this returns false without
        // playing.
        return@synchronized if (current > 0) {
            playAt(--current)
            true
        } else {
            false
        }
    }

    fun playNext(): Boolean = synchronized(playlist) {
        LogUtil.logInfo("Douyu-vodroom", "------> play next ,current = $current , playlist size  = ${playlist.size}")
        if (playlist.isEmpty()) {
            return@synchronized false
        }
        // With 5 entries, current 4 returns false, while current -1 advances to 0.
        return@synchronized if (current < playlist.size - 1) {
            playAt(++current)
            true
        } else {
            false
        }
    }


    private fun loadRecoVideo(vid: String?, upId: String?, showId: String?) {
        if (vid.isNullOrBlank()) {
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val result = Apikt.getVideoService().fetchOmmOrLookBack(vid, upId, showId).awaitResult()
            synchronized(playlist) {
            playlist.clear()
            current = -1
            if (result is Result.Ok) {
                val vodOMMInfo = result.value.vodOMMInfo
                val ommList = vodOMMInfo?.ommList
                // A null list or one with a single entry leaves the playlist empty, so next and
                // previous return false, and the empty list is still published.
                if (ommList != null && ommList.size > 1) {
                    playlist.addAll(ommList)
                    // If no entry's hashId equals vid, current stays -1.
                    for (info in playlist) {
                        // The loop does not break, so the last match wins, though indexOf gives
                        // the first element equal to it.
                        if (TextUtils.equals(info.hashId, vid)) {
                            current = playlist.indexOf(info)
                        }
                    }
                }
            }
            playlistSubject.onNext(ArrayList(playlist))
            }
        }
    }

    /**
     * A position outside the current list is ignored. Both units reload for that hashId, and
     * current is not changed here.
     */
    fun playAt(position: Int) {
        // Only the lookup holds the lock; getOrNull yields null for a negative or too-large
        // position, and the return leaves before any request.
        val hashId = (synchronized(playlist) { playlist.getOrNull(position) } ?: return).hashId
        getBiz(UnitVodRoomStreamInfo::class.java)?.requestVideoData(hashId)
        getBiz(UnitVodRoomVideoInfo::class.java)?.requestVideoData(hashId)
    }
}
