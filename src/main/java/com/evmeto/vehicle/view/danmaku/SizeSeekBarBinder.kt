/*
 * Connects a SeekBar to danmaku text size. It shows the saved size on start and sends user changes
 * to the controller.
 */
package com.evmeto.vehicle.view.danmaku

import android.annotation.SuppressLint
import android.widget.SeekBar
import android.widget.TextView
import com.evmeto.vehicle.application.util.interpolateAscending
import com.evmeto.vehicle.application.util.mapToIndex

class SizeSeekBarBinder(
    private val controllerProvider: ControllerProvider?,
    private val sizeSeekBar: SeekBar,
    private var valueText: TextView?
) {

    companion object {
    }

    fun bind() {
        sizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The label shows raw progress as a percentage, not the size value.
                valueText?.text = "${progress}%"
                // Programmatic progress changes, such as the restore below, arrive with fromUser
                // false and are not written back.
                if (fromUser) {
                    controllerProvider?.getController()?.setTextSize(
                        progress.interpolateAscending(30f, 70f, seekBar.max)
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

        })
        // The stored size (default 50) is mapped with the same 30 and 70 bounds that the listener
        // interpolates over.
        sizeSeekBar.progress = DanmakuController.size.mapToIndex(30f, 70f, sizeSeekBar.max)
    }
}
