/*
 * Lets the user pick a playback speed from radio buttons whose tags hold the speed as text.
 * selectSpeed checks the button whose tag matches a given speed. When the user presses a button,
 * its tag is parsed and mapped to a MultiSpeed, which goes to UnitVodPlayer. The same value's
 * entryName becomes the bottom bar's speed label, and then the panel hands itself back to
 * VodPlayerControl.showPanel.
 */
package com.evmeto.vehicle.roomvod.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.application.util.parseFloatValue
import com.evmeto.vehicle.roomvod.player.multispeed.MultiSpeed
import com.evmeto.vehicle.roomvod.playercontrol.AnimatedControl
import com.evmeto.vehicle.roomvod.playercontrol.VodPlayerControl
import com.evmeto.xl.hd.R

class VodMultiSpeedPanel : ConstraintLayout, RadioGroup.OnCheckedChangeListener,
    View.OnClickListener, AnimatedControl {
    private var speedGroup: RadioGroup? = null

    override val view: View get() = this

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        inflate(context, R.layout.view_vod_speed, this)

        bindViews()
    }

    private fun bindViews() {
        speedGroup = (findViewById<View>(R.id.group_speed) as? RadioGroup)?.also {
            it.setOnCheckedChangeListener(this@VodMultiSpeedPanel)
        }

        setOnClickListener(this@VodMultiSpeedPanel)
    }

    fun selectSpeed(speed: Float) {
        if (speedGroup == null) return
        // The tag must equal Float.toString, so 1.5f matches "1.5" and 1f matches "1.0", not "1";
        // an unmatched speed leaves the check as it is.
        findViewWithTag<View>(speed.toString())?.let {
            speedGroup?.check(it.id)
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val checkedButton = group.findViewById<View>(checkedId)
        // Filters out programmatic checks from selectSpeed, which do not press the button, so only
        // user taps change the speed.
        if (checkedButton != null && checkedButton.isPressed) {
            val tag = findViewById<View>(checkedId).tag
            if (tag is String) {
                // If the tag maps to no MultiSpeed, speed and label stay unchanged, but showPanel
                // is still called below.
                MultiSpeed.fromValue(tag.parseFloatValue())?.let { speed ->
                    findBizFromView(this, UnitVodPlayer::class.java)?.setPlaybackSpeed(speed)
                    findBizFromView(this, VodPlayerControl::class.java)
                        ?.bottomBar?.speedButton?.text = speed.entryName
                }
            }

            findBizFromView(this, VodPlayerControl::class.java)?.run {
                showPanel(speedPanel)
            }
        }
    }

    override fun onClick(v: View) {
        // Reacts only to taps on the panel's own empty area.
        if (v == this@VodMultiSpeedPanel) {
            findBizFromView(this, VodPlayerControl::class.java)
                ?.run { showPanel(speedPanel) }
        }
    }
}
