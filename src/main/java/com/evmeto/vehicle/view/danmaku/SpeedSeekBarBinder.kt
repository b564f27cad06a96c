/*
 * Connects a SeekBar to danmaku speed. Unlike size and alpha, it uses a descending interpolation
 * between 0.4 and 1.6, and it mirrors the restored position.
 */
package com.evmeto.vehicle.view.danmaku

import android.annotation.SuppressLint
import android.widget.SeekBar
import android.widget.TextView
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.application.util.interpolateDescending
import com.evmeto.vehicle.application.util.mapToIndex

class SpeedSeekBarBinder(
    private val controllerProvider: ControllerProvider?,
    private val speedSeekBar: SeekBar,
    private var valueText: TextView?
) {

    companion object {
    }

    @SuppressLint("SetTextI18n")
    fun bind() {
        speedSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                valueText?.text = "${progress}%"
                // Only user drags change the speed. The restore below arrives with fromUser false.
                if (fromUser) {
                        controllerProvider?.getController()?.setSpeed(
                        progress.interpolateDescending(0.4f, 1.6f, seekBar.max)
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

        })
        // The stored speed (default 1) is mapped with the listener's bounds, and the index is then
        // mirrored against 100, not against the bar's max. For example, an index of 30 gives
        // progress 70.
        val calculateProgressByValue = DanmakuController.speed.mapToIndex(0.4f, 1.6f, speedSeekBar.max)
        val speedProgress = 100 - calculateProgressByValue
        LogUtil.logWarn("弹幕", "calculateProgressByValue: $speedProgress")
        speedSeekBar.progress = speedProgress
        // The label is set directly because assigning a progress equal to the current one triggers
        // no change callback.
        valueText?.text = "${speedProgress}%"
    }

}
