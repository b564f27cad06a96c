/*
 * Checks the radio button whose tag is the saved position, then sends user selections to the
 * controller as a position index.
 */
package com.evmeto.vehicle.view.danmaku

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.evmeto.lib.utils.ParseUtils

class PositionRadioBinder(
    private val controllerProvider: ControllerProvider?,
    private val radioGroup: RadioGroup
) {
    companion object {
    }

    fun bind() {
        val tag = DanmakuController.position.toString()
        val radioButton = radioGroup.findViewWithTag<RadioButton?>(tag)
        // No button is checked when no tag matches. The listener is attached afterwards, so this
        // check does not report back.
        radioButton?.let { it.isChecked = true }
        radioGroup.setOnCheckedChangeListener { group, id ->
            val view = group.findViewById<View>(id)
            // The isPressed test lets only touch-driven changes through. Checks made from code do
            // not move the danmaku.
            if (view != null && view.isPressed) {
                val tag = view.tag
                    if (tag is String) {
                        val index = ParseUtils.parseCeilIntOrZero(tag)
                    // A negative parse result is ignored, and so is a non-String tag.
                    if (index >= 0) {
                        controllerProvider?.getController()?.setPosition(index)
                    }
                }
            }
        }
    }
}
