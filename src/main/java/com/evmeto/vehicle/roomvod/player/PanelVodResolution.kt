/*
 * Lets the user pick among three resolutions, normal, super and high, shown as radio buttons.
 * loadResolutions subscribes to the resolution list of UnitVodPlayer. For each list it shows only
 * the buttons whose keys are present and checks the one marked selected. When the user presses a
 * button, setQuality forwards the key to the player's resolutionSelector. Then the panel hands
 * itself back to VodPlayerControl.showPanel, the same call that a tap on the panel background
 * makes.
 */
package com.evmeto.vehicle.roomvod.player

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.roomvod.playercontrol.AnimatedControl
import com.evmeto.vehicle.roomvod.playercontrol.VodPlayerControl
import com.evmeto.xl.hd.R

class PanelVodResolution : ConstraintLayout, RadioGroup.OnCheckedChangeListener,
    View.OnClickListener, AnimatedControl {
    override val view: View get() = this

    private var resolutionGroup: RadioGroup? = null
    private var normalButton: RadioButton? = null
    private var superButton: RadioButton? = null
    private var highButton: RadioButton? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    init {
        inflate(context, R.layout.view_vod_resolution, this)
        // Being clickable lets the panel consume taps on its empty area and route them to onClick.
        isClickable = true

        bindViews()
        loadResolutions()
    }

    private fun bindViews() {
        resolutionGroup = (findViewById<View>(R.id.rg_resolution) as? RadioGroup)?.also {
            it.setOnCheckedChangeListener(this)
        }
        superButton = findViewById(R.id.rb_super)
        highButton = findViewById(R.id.rb_high)
        normalButton = findViewById(R.id.rb_normal)

        setOnClickListener(this@PanelVodResolution)
    }

    fun loadResolutions() {
        findBizFromView(this, UnitVodPlayer::class.java)?.resolutionsSubject?.subscribe {
            // A null list is ignored, so the buttons keep their previous state.
            if (it == null) return@subscribe
            // All three buttons are hidden first so that keys missing from the new list do not
            // stay visible; keys other than the three known ones show nothing.
            normalButton?.visibility = View.GONE
            superButton?.visibility = View.GONE
            highButton?.visibility = View.GONE
            var selected: ResolutionManager.Resolution? = null
            it.forEach { resolution ->
                when (resolution.key) {
                    "normal" -> {
                        normalButton?.visibility = View.VISIBLE
                    }
                    "super" -> {
                        superButton?.visibility = View.VISIBLE
                    }
                    "high" -> {
                        highButton?.visibility = View.VISIBLE
                    }
                }

                // If several entries are marked selected, the last one wins. If none is, the key
                // is null and checkResolution leaves the group unchanged.
                if (resolution.isSelected) {
                    selected = resolution
                }
            }

            checkResolution(selected?.key)
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val checkedButton = group.findViewById<View>(checkedId)
        // Calling check() from checkResolution also fires this listener, but that button is not
        // pressed, so only real user taps reach setQuality and no loop back to the selector
        // occurs.
        if (checkedButton != null && checkedButton.isPressed) {
            if (checkedId == R.id.rb_normal) {
                setQuality("normal")
            } else if (checkedId == R.id.rb_super) {
                setQuality("super")
            } else if (checkedId == R.id.rb_high) {
                setQuality("high")
            }

            findBizFromView(this, VodPlayerControl::class.java)
                ?.run { showPanel(resolutionPanel) }
        }
    }

    override fun onClick(v: View) {
        // Reacts only to taps on the panel itself; the radio buttons are handled by
        // onCheckedChanged.
        if (v == this@PanelVodResolution) {
            findBizFromView(this, VodPlayerControl::class.java)
                ?.run { showPanel(resolutionPanel) }
        }
    }

    fun setQuality(key: String?) {
        findBizFromView(this, UnitVodPlayer::class.java)?.resolutionSelector?.selectResolution(key)
    }

    fun checkResolution(key: String?) {
        // A null or empty key leaves the current check in place.
        if (TextUtils.isEmpty(key)) return
        when (key) {
            "normal" -> {
                resolutionGroup?.check(R.id.rb_normal)
            }
            "super" -> {
                resolutionGroup?.check(R.id.rb_super)
            }
            "high" -> {
                resolutionGroup?.check(R.id.rb_high)
            }
        }
    }
}
