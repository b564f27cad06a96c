/*
 * Hosts the on-demand video player screen. The companion start method checks its input and
 * connectivity before launching the activity. The activity builds a BizManager holding the player,
 * stream, info, control, danmu, follow and playlist units, starting them all during construction,
 * before onCreate. The data units read the video id from the intent themselves. onNewIntent reuses
 * a running instance by asking the two data units to load the new id.
 */
package com.evmeto.vehicle.roomvod

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.feature.FeatureGate

import com.evmeto.lib.utils.DYNetUtils
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.vehicle.application.i.BizHost
import com.evmeto.vehicle.application.i.BizManager
import com.evmeto.vehicle.application.biz.findBizFromActivity
import com.evmeto.vehicle.application.toast.AppToast
import com.evmeto.vehicle.roomvod.danmu.UnitVodDanmu
import com.evmeto.vehicle.roomvod.follow.UnitVodFollow
import com.evmeto.vehicle.roomvod.player.UnitVodPlayer
import com.evmeto.vehicle.roomvod.playercontrol.VodPlayerControl
import com.evmeto.vehicle.roomvod.playlist.UnitVodPlayList
import com.evmeto.xl.hd.R

class VodPlayerActivity2 : BaseActivity(), BizHost {
    companion object {
        /**
         * Checks run in order: a null context or an unsupported feature gate returns silently,
         * while an empty id or no network shows a toast; a blank id such as " " passes here and
         * reaches the stream unit as a VIDEO_ID_EMPTY error.
         */
        fun start(context: Context?, vid: String?) {
            if (context != null) {
                if (vid.isNullOrEmpty()) {
                    ToastUtils.showToast("视频信息错误，请刷新后重试")
                    return
                }

                /** 网络信息判断 */
                if (!DYNetUtils.isNetworkAvailable()) {
                    AppToast.showOnMainThread("请检查您的网络")
                    return
                }

                if (!FeatureGate.isSupported(context)) return

                val intent = Intent(context, VodPlayerActivity2::class.java)
                intent.putExtra(UnitVodRoomStreamInfo.INTENT_KEY_VID, vid)
                // Starting an activity from a non-Activity context such as an Application needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            }
        }
    }


    /**
     * This is a property initializer, so every unit is registered and startAll runs when the
     * activity object is constructed, before any lifecycle callback.
     */
    private val unitManager = BizManager(this).also {
        it.addBiz(UnitVodPlayer())
        it.addBiz(UnitVodRoomStreamInfo())
        it.addBiz(UnitVodRoomVideoInfo())
        it.addBiz(VodPlayerControl())
        it.addBiz(UnitVodDanmu())
        it.addBiz(UnitVodFollow())
        it.addBiz(UnitVodPlayList())
        it.startAll()
    }

    /**
     * Satisfies BizHost by returning the single manager built at construction.
     */
    override fun getBizManager(): BizManager = unitManager

    fun hideSystemUi() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Hide navigation bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // lay out the app content behind the status bar
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // hide status bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                // lay out the app content behind the navigation bar
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                // keep the layout stable when the bars show or hide
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_vod_player)
        super.onCreate(savedInstanceState)
        // Sticky immersive mode lets a swipe briefly reveal the system bars, which then hide again
        // on their own.
        hideSystemUi()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val vid = intent?.getStringExtra(UnitVodRoomStreamInfo.INTENT_KEY_VID)
        // A missing or blank id leaves the current video untouched.
        if (vid.isNullOrBlank()) return
        // Both data units must be asked, because they read the intent only in onActivityCreated;
        // each cancels its own previous request.
        findBizFromActivity(UnitVodRoomStreamInfo::class.java)?.requestVideoData(vid)
        findBizFromActivity(UnitVodRoomVideoInfo::class.java)?.requestVideoData(vid)
    }
}
