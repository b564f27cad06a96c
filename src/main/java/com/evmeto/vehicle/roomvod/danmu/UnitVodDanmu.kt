/*
 * Plays stored bullet comments for a video in step with playback. When the room's video info is
 * emitted, the history store loads comments for that video's hashId. Each player progress event
 * then asks the store for the comments at the current position and sends them to the danmaku
 * controller, spread evenly over one second. The controller is created only in onActivityCreated,
 * so comments due before then are skipped by the null-safe call.
 */
package com.evmeto.vehicle.roomvod.danmu

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import com.evmeto.httpservice.model.VideoInfoResp
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.roomvod.UnitVodRoomVideoInfo
import com.evmeto.vehicle.roomvod.player.UnitVodPlayer
import com.evmeto.vehicle.view.danmaku.DanmakuController
import rx.functions.Action1

@SuppressLint("CheckResult")
class UnitVodDanmu : BizUnit() {
    /**
     * Set only in onActivityCreated; VodDanmuSettingPanel reads it to reach the same controller.
     */
    var danmuView: DanmakuController? = null
        private set

    private val vodDanmuHistory by lazy {
        VodDanmuHistory()
    }

    override fun onBizStart() {
        getBiz(UnitVodRoomVideoInfo::class.java)?.videoSubject?.subscribe(object : Action1<VideoInfoResp> {
            override fun call(t: VideoInfoResp) {
                vodDanmuHistory.loadHistoryDanmu(t.hashId)
            }
        })

        getBiz(UnitVodPlayer::class.java)?.progressEventsSubject?.subscribe(object : Action1<UnitVodPlayer.PlayerProgressEvent> {
            override fun call(t: UnitVodPlayer.PlayerProgressEvent) {
                val timeList = vodDanmuHistory.getDanmuForTime(t.currentPos) ?: return
                //等分发送
                val offset = 1000 / timeList.size
                for (i in 0 until timeList.size) {
                    val danmu = timeList[i]
                    val delay = (i * offset).toLong()
                    // Comments whose uid equals the signed-in account's uid are flagged so the
                    // controller can show them as the user's own.
                    val isSelf = danmu.uid == AccountManager.uid
                    danmuView?.sendDanmaku(danmu.content, isSelf, delay)
                }
            }
        })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        danmuView = DanmakuController(activity)
    }
}
