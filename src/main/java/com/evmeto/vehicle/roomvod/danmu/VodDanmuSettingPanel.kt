/*
 * A settings panel for danmaku display. After inflating its layout, it binds the position radio
 * group and the transparency, size and speed seek bars, each to a binder that gets this panel as
 * its ControllerProvider. The binders reach the danmaku controller through getController, which
 * finds the UnitVodDanmu unit from this view. Until that unit has created its controller,
 * getController returns null. Clicks on the panel background are passed to VodPlayerControl.
 */
package com.evmeto.vehicle.roomvod.danmu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.roomvod.playercontrol.AnimatedControl
import com.evmeto.vehicle.roomvod.playercontrol.VodPlayerControl
import com.evmeto.vehicle.view.danmaku.AlphaSeekBarBinder
import com.evmeto.vehicle.view.danmaku.ControllerProvider
import com.evmeto.vehicle.view.danmaku.DanmakuController
import com.evmeto.vehicle.view.danmaku.PositionRadioBinder
import com.evmeto.vehicle.view.danmaku.SizeSeekBarBinder
import com.evmeto.vehicle.view.danmaku.SpeedSeekBarBinder
import com.evmeto.xl.hd.R

class VodDanmuSettingPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AnimatedControl, ControllerProvider {

    /**
     * The panel itself is the view that AnimatedControl and ControllerProvider expose.
     */
    override val view: View get() {
        return this
    }

    init {
        // Inflating must come first, because the findViewById calls below search the inflated
        // children. The seek bars and radio group are non-null types, so a missing id fails during
        // construction. The text views may be null.
        inflate(context, R.layout.view_danmaku_settings, this)
        val positionRadioGroup: RadioGroup = findViewById(R.id.lp_danmu_position_rg)
        PositionRadioBinder(this, positionRadioGroup).bind()
        val alphaSeekBar: SeekBar = findViewById(R.id.lp_danmu_trans_seek)
        val alphaProgressTextView: TextView? = findViewById(R.id.lp_danmu_trans_tv)
        AlphaSeekBarBinder(this, alphaSeekBar, alphaProgressTextView).bind()
        val sizeSeekBar: SeekBar = findViewById(R.id.lp_sizeSeekbar)
        val sizeProgressTextView: TextView? = findViewById(R.id.lp_size_tv)
        SizeSeekBarBinder(this, sizeSeekBar, sizeProgressTextView).bind()
        val speedSeekBar: SeekBar = findViewById(R.id.lp_danmu_speed_seek)
        val speedProgressTextView: TextView? = findViewById(R.id.lp_danmu_speed_tv)
        SpeedSeekBarBinder(this, speedSeekBar, speedProgressTextView).bind()
        // VodPlayerControl receives this panel as the clicked control.
        setOnClickListener {
            findBizFromView(this, VodPlayerControl::class.java)?.onControlClick(this)
        }
    }

    /**
     * Looked up on every call instead of cached, so a controller created after this panel is still
     * found.
     */
    override fun getController(): DanmakuController? {
        return findBizFromView(this, UnitVodDanmu::class.java)?.danmuView
    }
}
