/*
 * Keeps danmaku settings (size, speed, alpha, on/off and position) in a key-value store through
 * the companion Prefs, and drives the danmaku view inside the given activity. Construction looks
 * up three views by id, so the activity's layout must already be set. It copies the stored values
 * into fields, configures the context and the view, and sizes two Space views for the saved
 * position. The setters update both a field and the store. sendDanmaku reads the fields on each
 * call, so changes affect only later items. The binders read Prefs to show saved values.
 */
package com.evmeto.vehicle.view.danmaku

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Space
import com.evmeto.lib.utils.KvStore
import com.evmeto.lib.utils.ScreenUtils
import com.evmeto.tv.danmuku.danmaku.model.android.DanmakuContext
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.application.util.trimSides
import com.evmeto.xl.hd.R
import d.d.c.a.b.a.d_2
import d.d.c.a.b.a.f_2
import d.d.c.a.c.a

class DanmakuController(private val activity: Activity) {
    companion object Prefs {
        /**
         * A single store that every instance and every binder shares through the companion.
         */
        private val settingsStore = KvStore.getStore("vod_danmu_settings")

        fun readFloat(key: String, defaultValue: Float): Float =
             settingsStore.getFloat(key, defaultValue)

        fun writeFloat(key: String, value: Float) {
           settingsStore.putFloat(key, value)
        }

        val size: Float
            get() = readFloat("danmaku_size", 50f)

        /**
         * This logs on every read, including each time a speed binder restores its bar.
         */
        val speed: Float
            get() = readFloat("danmaku_speed", 1f).also {
                LogUtil.logWarn("弹幕", "获取弹幕速度 = $it")
            }

        val alpha: Float
            get() = readFloat("danmaku_alpha", 1f)

        /**
         * When nothing has been saved, danmaku are on and the position is 0.
         */
        val isEnabled: Boolean
            get() = settingsStore.getBoolean("danmaku_toggle", true)

        val position : Int
            get() = settingsStore.getInt("danmaku_position", 0)

        fun setSize(value: Float) = writeFloat("danmaku_size", value)
        fun setSpeed(value: Float) = writeFloat("danmaku_speed", value)
        fun setAlpha(value: Float) = writeFloat("danmaku_alpha", value)
        fun setEnabled(enabled: Boolean) {
            settingsStore.putBoolean("danmaku_toggle", enabled)
        }

        fun setPosition(position: Int) {
            settingsStore.putInt("danmaku_position", position)
        }
    }

    private val danmakuView: a = activity.findViewById(R.id.vod_player_danmaku_view)
    private val topSpace: Space = activity.findViewById(R.id.danmu_top_space)
    private val bottomSpace: Space = activity.findViewById(R.id.danmu_bottom_space)
    /**
     * Cached copies of the stored settings, filled in init. Each setter keeps its field and the
     * store in step.
     */
    private var position: Int
    private val danmakuContext: DanmakuContext = DanmakuContext.h()
    private var textSize: Float
    private var alpha: Float
    private var speed: Float


    /**
     * d() returns a new e_2 on each call; an instance of this class is handed to the view together
     * with the context in init.
     */
    class DanmakuModelProvider : d.d.c.a.b.b.a() {
        override fun d(): d.d.c.a.b.a.j {
            return com.evmeto.tv.danmuku.danmaku.model.android.e_2()
        }
    }


    init {
        // The Prefs qualifier is needed because a bare position, alpha or speed here resolves to
        // the instance fields, not to the stored values.
        position = Prefs.position
        textSize = Prefs.size
        alpha = Prefs.alpha
        speed = Prefs.speed
        val maxLinesPair: MutableMap<Int, Boolean> = HashMap()
        maxLinesPair[1] = true
        with(danmakuContext){
            a(true) //同屏弹幕数量限制
            a(10) //自定义同屏弹幕数量
            b(Color.WHITE) //自定义描边颜色
            b(1.2f) //自定义描边宽度
            a(maxLinesPair)
        }
        danmakuView.apply {
            c(false)
            a(false)
            a(object : d.d.c.a.a.c_2.d_2 {
                override fun b() {
                    danmakuView.j() //启动弹幕显示
                }

                override fun a() {

                }

                override fun a(danmaku: d_2?) {

                }

                override fun a(timer: f_2) {

                }

            })
            a(DanmakuModelProvider(), this@DanmakuController.danmakuContext)
            // A disabled setting hides the view with GONE. toggleVisibility treats anything other
            // than VISIBLE as hidden.
            visibility = if (Prefs.isEnabled) View.VISIBLE else View.GONE
        }
        // This matches the spacers to the saved position before any setter is called.
        applyPosition(position)
    }

    fun setSpeed(value: Float) {
        speed = value
        Prefs.setSpeed(value)
    }

    /**
     * Only spacer heights change. For a real screen height of 1080, case 1 gives a bottom spacer
     * of 810, case 2 a bottom spacer of 540, case 3 a top spacer of 540, and case 0 zero for both.
     * Any other value leaves the spacers unchanged. Reassigning layoutParams, instead of only
     * mutating them, makes the view request a new layout.
     */
    private fun applyPosition(position: Int) {
        when (position) {
            0 -> {
                topSpace.layoutParams = topSpace.layoutParams.apply {
                    height = 0
                }
                bottomSpace.layoutParams = bottomSpace.layoutParams.apply {
                    height = 0
                }
            }
            1-> {
                topSpace.layoutParams = topSpace.layoutParams.apply {
                    height = 0
                }
                bottomSpace.layoutParams = bottomSpace.layoutParams.apply {
                    height = ScreenUtils.getRealScreenHeight(activity) * 3 /4
                }
            }
            2 -> {
                topSpace.layoutParams = topSpace.layoutParams.apply {
                    height = 0
                }
                bottomSpace.layoutParams = bottomSpace.layoutParams.apply {
                    height = ScreenUtils.getRealScreenHeight(activity) / 2
                }
            }
            3 -> {
                topSpace.layoutParams = topSpace.layoutParams.apply {
                    height = ScreenUtils.getRealScreenHeight(activity) / 2
                }
                bottomSpace.layoutParams = bottomSpace.layoutParams.apply {
                    height = 0
                }
            }
        }
    }

    /**
     * Returns the new state: true when the view was just shown. The enabled flag is saved in both
     * branches.
     */
    fun toggleVisibility(): Boolean {
        val visible = danmakuView.visibility == View.VISIBLE
        if (visible) {
            danmakuView.visibility = View.INVISIBLE
            with(danmakuView){
                b(true)
                g() //禁止弹幕显示，并停止加载
                Prefs.setEnabled(false)
            }
            return false
        } else {
            danmakuView.visibility = View.VISIBLE
            with(danmakuView){
                b(true)
                i()
                Prefs.setEnabled(true)
            }
            return true
        }
    }

    fun setPosition(position: Int) {
        LogUtil.logError("vod_danmu_", " 设置弹幕位置 = $position")
        // An unchanged position skips the store write and the relayout, but the call is still
        // logged above.
        if (this.position == position) return
        this.position = position
        Prefs.setPosition(position)
        applyPosition(position)
    }
    fun setAlpha(alpha:Float){
        LogUtil.logWarn("vod_danmu_", " 设置弹幕透明度 = $alpha")
        this.alpha = alpha
        Prefs.setAlpha(alpha)
    }
    /**
     * Items are dropped while the view is hidden, unless isLocalUser is true; a null isLocalUser
     * counts as false. Null or empty text is also dropped.
     */
    fun sendDanmaku(text: String?, isLocalUser:Boolean?=false, currentTime: Long, startTime: Long = 800) {
        val canSend = danmakuView.visibility == View.VISIBLE || isLocalUser == true
        if (!canSend) return
        var danmuString = text ?: ""
        if (TextUtils.isEmpty(danmuString)) return
        if(danmuString.contains("[room=")){
            danmuString = danmuString.trimSides("\\[room=\\]")
        }

        // The context is reconfigured on every send from the current fields. A changed alpha or
        // speed therefore takes effect from the next item on.
        with(danmakuContext){
            a(alpha)
            a(2, 3.0f)
            t?.a(speed)
        }

        val danmuData = danmakuContext.t.a(1)
        // When a(1) returns null, nothing is sent.
        if (danmuData != null) {
            danmuData.c = danmuString
                    .replace("\\[emot:\\w+]".toRegex(), "")
            // The time is the sum of three values. For example, if f() returns 10000 and
            // currentTime is 0, the default startTime of 800 gives 10800.
            danmuData.c(danmakuView.f() + startTime + currentTime)
            danmuData.i = 0x3A3B42
            danmuData.f = -0x1
            danmuData.k = textSize
            // Only local-user items get this colour; all other items leave l unchanged.
            if(isLocalUser == true){
                danmuData.l = Color.argb(255, 152, 245, 255)
            }
            danmakuView.a(danmuData)
        }
    }

    fun setTextSize(value: Float) {
        LogUtil.logWarn("vod_danmu_", " 设置弹幕字体大小 = $value")
        this.textSize = value
        Prefs.setSize(value)
    }

}
