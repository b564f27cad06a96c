/*
 * Shows playback progress, buffered progress and times for UnitVodPlayer, and seeks when the user
 * releases the thumb. Each progress event scales positions into the SeekBar's 0..max range and
 * stores the total duration in the total-time view's tag, which the touch listener reads to map
 * the thumb back to a position. Dragging only previews the time text; the seek happens once, on
 * release.
 */
package com.evmeto.vehicle.roomvod.playercontrol

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ViewIds
import com.evmeto.vehicle.application.i.BizLifecycleDispatcher
import com.evmeto.vehicle.application.util.alphaGone
import com.evmeto.vehicle.application.util.alphaShow
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.formatDuration
import com.evmeto.vehicle.roomvod.player.UnitVodPlayer
import com.evmeto.xl.hd.R

@SuppressLint("CheckResult")
class VodSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.view_player_control_seekbar, this)

        setPadding(16.dpToPx, 0, 16.dpToPx, 0)

        // The total duration is kept in the tag of the total time view
        (findCachedView(ViewIds.vod_player_control_seek_bar_real) as SeekBar?)?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Before any progress event the tag is null and the duration falls back to 0, so a
                // release seeks to 0.
                val duration = (findCachedView(ViewIds.vod_player_control_total_time) as TextView).tag as Long? ?: 0
                // Multiplying before dividing keeps precision: duration 120 and progress 250 of
                // max 1000 give 30, sent to seekTo as 30000.
                val pos = duration * seekBar.progress / seekBar.max
                val player = BizLifecycleDispatcher.findBiz(context, UnitVodPlayer::class.java)
                player?.seekTo(pos * 1000L, true)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set from player events is skipped here; those events write the time
                // text themselves.
                if (!fromUser) {
                    return
                }
                val duration = (findCachedView(ViewIds.vod_player_control_total_time) as TextView).tag as Long? ?: 0
                val pos = duration * progress / seekBar.max
                (findCachedView(ViewIds.vod_player_control_current_time) as TextView).text =
                    pos.formatDuration()
            }
        })

        BizLifecycleDispatcher.findBiz(context, UnitVodPlayer::class.java)?.progressEventsSubject?.subscribe { progress ->
            val max = (findCachedView(ViewIds.vod_player_control_seek_bar_real) as SeekBar).max
            // A zero or negative total duration maps to 0, avoiding division by zero; e.g. max
            // 1000 and position 30 of 120 give 250.
            val pos = if (progress.totalDuration > 0) max * progress.currentPos / progress.totalDuration else 0
            val cacheProgress = if (progress.totalDuration > 0) {
                // The buffered amount is scaled the same way: playable 60 of 120 gives secondary
                // progress 500.
                max * progress.playableDuration / progress.totalDuration
            } else 0

            (findCachedView(ViewIds.vod_player_control_seek_bar_real) as SeekBar).progress = pos.toInt()
            (findCachedView(ViewIds.vod_player_control_seek_bar_real) as SeekBar).secondaryProgress = cacheProgress.toInt()
            (findCachedView(ViewIds.vod_player_control_current_time) as TextView).tag = progress.currentPos
            (findCachedView(ViewIds.vod_player_control_current_time) as TextView).text =
                    progress.currentPos.formatDuration()
            (findCachedView(ViewIds.vod_player_control_total_time) as TextView).tag = progress.totalDuration
            (findCachedView(ViewIds.vod_player_control_total_time) as TextView).text =
                    progress.totalDuration.formatDuration()
        }
    }

    fun show() {
        alphaShow()
    }

    fun hide() {
        alphaGone()
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Memoizes findViewById per id; a stored null still counts as a miss and is looked up again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }
}
