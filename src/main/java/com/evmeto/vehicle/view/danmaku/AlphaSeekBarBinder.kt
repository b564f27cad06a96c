/*
 * Connects a SeekBar to the danmaku alpha setting. On start it shows the saved alpha, and user
 * drags push new values to the controller.
 */
package com.evmeto.vehicle.view.danmaku

import android.annotation.SuppressLint
import android.widget.SeekBar
import android.widget.TextView
import com.evmeto.vehicle.application.util.interpolateAscending
import com.evmeto.vehicle.application.util.mapToIndex

class AlphaSeekBarBinder(
    private val controllerProvider: ControllerProvider?,
    private val alphaSeekBar: SeekBar,
    private var valueText: TextView?
) {

    companion object {
    }

    fun bind() {
        alphaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The label shows the raw progress followed by %, not the alpha value itself.
                valueText?.text = "${progress}%"
                // Setting progress from code reports fromUser as false. The initial restore below
                // therefore updates only the label and writes nothing back.
                if (fromUser) {
                    controllerProvider?.getController()?.setAlpha(
                        progress.interpolateAscending(
                            0.15f,
                            1f,
                            seekBar.max
                        )
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

        })
        // The listener is attached before this assignment so that the label follows the restored
        // position. The stored alpha (default 1) is mapped against the same 0.15 and 1 bounds that
        // the listener uses.
        alphaSeekBar.progress =
            DanmakuController.alpha.mapToIndex(0.15f, 1f, alphaSeekBar.max)
    }
}
