/*
 * Gives the viewer a panel for danmaku display settings: it inflates its layout and wires the
 * position radio group and the alpha, size and speed seek bars to binders. Each binder gets this
 * panel as its ControllerProvider, so it reaches the DanmakuController through getController
 * instead of holding one itself. A click on the panel asks PlayerControlOverlay to toggle it.
 */
package com.evmeto.vehicle.roomrtmp.danmu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.roomrtmp.playercontrol.PlayerControlOverlay
import com.evmeto.vehicle.roomvod.playercontrol.AnimatedControl
import com.evmeto.vehicle.view.danmaku.AlphaSeekBarBinder
import com.evmeto.vehicle.view.danmaku.ControllerProvider
import com.evmeto.vehicle.view.danmaku.DanmakuController
import com.evmeto.vehicle.view.danmaku.PositionRadioBinder
import com.evmeto.vehicle.view.danmaku.SizeSeekBarBinder
import com.evmeto.vehicle.view.danmaku.SpeedSeekBarBinder
import com.evmeto.xl.hd.R

/**
 * 弹幕设置面板
 */
class RtmpDanmuSettingPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AnimatedControl, ControllerProvider {

    override val view: View get() = this

    /**
     * Looked up again on every call, so the binders see the live-room danmaku unit's current
     * controller. The result is null when no RtmpDanmuUnit is found from this view, or before that
     * unit has created its controller.
     */
    override fun getController(): DanmakuController? =
        findBizFromView(this, RtmpDanmuUnit::class.java)?.danmuView


    /**
     * The layout has to be inflated first; until then the findViewById calls below would find none
     * of these controls.
     */
    init {

        /**加载xml layout布局**/
        View.inflate(context, R.layout.view_danmaku_settings, this)

        with(findViewById<RadioGroup>(R.id.lp_danmu_position_rg)) {
            PositionRadioBinder(this@RtmpDanmuSettingPanel, this).bind()
        }

        // The alpha, size and speed binders also get the TextView next to their seek bar, where
        // the current value can be shown.
        with(findViewById<SeekBar>(R.id.lp_danmu_trans_seek)) {
            AlphaSeekBarBinder(
                    this@RtmpDanmuSettingPanel, this,
                    this@RtmpDanmuSettingPanel.findViewById<TextView>(R.id.lp_danmu_trans_value)
            ).bind()
        }

        with(findViewById<SeekBar>(R.id.lp_sizeSeekbar)) {
            SizeSeekBarBinder(
                    this@RtmpDanmuSettingPanel, this,
                    this@RtmpDanmuSettingPanel.findViewById<TextView>(R.id.lp_size_value)
            ).bind()
        }

        with(findViewById<SeekBar>(R.id.lp_danmu_speed_seek)) {
            SpeedSeekBarBinder(
                    this@RtmpDanmuSettingPanel, this,
                    this@RtmpDanmuSettingPanel.findViewById<TextView>(R.id.lp_danmu_speed_value)
            ).bind()
        }

        // Fires only for clicks that no child control consumes. If no PlayerControlOverlay is
        // found from this view, the click does nothing.
        setOnClickListener {
            findBizFromView(this@RtmpDanmuSettingPanel, PlayerControlOverlay::class.java)?.let {
                it.togglePanel(this@RtmpDanmuSettingPanel)
            }
        }
    }


}
