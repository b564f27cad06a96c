/*
 * Opens a live room in full screen and sends room changes to its business units. The companion
 * start checks the context, room id, network and feature gate, then sends an Intent carrying the
 * room id and the formatted hot value. The activity builds a BizManager holding six units, and the
 * room units read the id from the "intent_key_rid" extra. When a running instance gets a new
 * Intent, onNewIntent shows a loading status, resets the stream unit, and asks the stream and room
 * units to load the new room.
 */
package com.evmeto.vehicle.roomrtmp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evmeto.lib.utils.DYNetUtils
import com.evmeto.lib.utils.ParseUtils
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.vehicle.application.i.BizHost
import com.evmeto.vehicle.application.i.BizManager
import com.evmeto.vehicle.application.biz.findBizFromActivity
import com.evmeto.vehicle.application.player.PlayerStatusView
import com.evmeto.vehicle.application.toast.AppToast
import com.evmeto.vehicle.roomrtmp.danmu.RtmpDanmuUnit
import com.evmeto.vehicle.roomrtmp.follow.UnitRtmpFollow
import com.evmeto.vehicle.roomrtmp.player.UnitRtmpPlayer
import com.evmeto.vehicle.roomrtmp.playercontrol.PlayerControlOverlay
import com.evmeto.xl.douyutv.dot.doLivePageExpose
import com.evmeto.xl.hd.R
import app.feature.FeatureGate
import me.jessyan.autosize.internal.CustomAdapt

/**
 * 直播间播放页
 */
class RtmpPlayerActivity2 : BaseActivity(), BizHost,
    CustomAdapt {

    /**
     * Kotlin builds this when the activity object is constructed, before onCreate runs, so the
     * units exist before any lifecycle callback; they are added in this order and then started
     * together.
     */
    private val unitManager = BizManager(this).apply {
        addBiz(UnitRtmpPlayer())
        addBiz(UnitRtmpRoomStreamInfo())
        addBiz(UnitRtmpRoomInfo())
        addBiz(PlayerControlOverlay())
        addBiz(RtmpDanmuUnit())
        addBiz(UnitRtmpFollow())
        startAll()
    }

    override fun getBizManager(): BizManager {
        return unitManager
    }

    /**
     * 隐藏导航栏，状态栏，做到全屏效果
     * 仅最第一次进入该Activity时，会设置成沉浸式全屏，下次Activity可见时，设置状态不变。
     */
    fun hideSystemUi() {
        val view = window.decorView
        // IMMERSIVE_STICKY hides the bars again after the user swipes them in, and the LAYOUT
        // flags let content draw behind them so the layout does not shift when they appear.
        view.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_rtmp_player)
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate on every creation, so each new instance opens in full screen.
        hideSystemUi()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val rid = intent?.getStringExtra("intent_key_rid")
        // A null or blank room id leaves the current room playing as it is.
        if (rid.isNullOrBlank()) return

        findBizFromActivity(this, UnitRtmpPlayer::class.java)
            ?.updateStatusView(PlayerStatusView.Companion.Status.LOADING, detail = "正在切换直播间...")

        // Clearing first drops the old stream, so loadStream falls back to its default rate "3"
        // and cdn "ws" instead of reusing the previous room's values.
        findBizFromActivity(this, UnitRtmpRoomStreamInfo::class.java)?.clearStream()

        // loadStream sets roomId to the new id straight away, so a late reply for the old room
        // fails its id check and is dropped.
        findBizFromActivity(this, UnitRtmpRoomStreamInfo::class.java)?.loadStream(rid)

        findBizFromActivity(this, UnitRtmpRoomInfo::class.java)?.requestRoomInfo(rid)
    }

    /**
     * Because isBaseOnWidth is false, AutoSize scales the layout so that the screen height equals
     * 435 dp.
     */
    override fun getSizeInDp(): Float {
        return 435f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    companion object {
        /**
         * 启动直播间
         *
         * @param context 上下文
         * @param rid 房间号
         * @param hotValue 热度
         */
        fun start(context: Context?, rid: String?, hotValue: String? = null) {
            // The checks run in order and any failure stops the launch: a null context or an
            // unsupported FeatureGate returns silently, while an empty room id or no network shows
            // a toast.
            context ?: return

            val validRid = rid

            if (validRid.isNullOrEmpty()) {
                ToastUtils.showToast("房间号为空")
                return
            }
            if (!DYNetUtils.isNetworkAvailable()) {
                AppToast.show("请检查您的网络")
                return
            }

            if (!FeatureGate.isSupported(context)) {
                return
            }

            // The exposure event is sent only after every check has passed, just before the
            // activity starts.
            doLivePageExpose(validRid)

            Intent(context, RtmpPlayerActivity2::class.java).apply {
                putExtra("intent_key_rid", validRid)
                putExtra("intent_key_hot_value", ParseUtils.formatCountString(hotValue))
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }.also {
                context.startActivity(it)
            }
        }
    }
}
