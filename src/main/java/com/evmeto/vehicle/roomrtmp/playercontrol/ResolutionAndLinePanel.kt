/*
 * Panel that lists the live stream's resolutions and lines as tappable items in two flexbox rows.
 * In init it subscribes to the player unit's stream subject on the main thread, and every emission
 * clears and rebuilds both rows from the rate and line lists. Taps pass the chosen item's rate or
 * cdn back to UnitRtmpPlayer. A resolution choice also hides the panel, while a line choice leaves
 * it open.
 */
package com.evmeto.vehicle.roomrtmp.playercontrol

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.httpservice.model.RtmpLine
import com.evmeto.httpservice.model.RtmpLiveRate
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.roomrtmp.player.UnitRtmpPlayer
import com.evmeto.vehicle.roomvod.playercontrol.AnimatedControl
import com.evmeto.vehicle.roomvod.playercontrol.hideWithAnim
import com.evmeto.xl.hd.R
import com.google.android.flexbox.FlexboxLayout
import rx.android.schedulers.AndroidSchedulers

class ResolutionAndLinePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AnimatedControl {

    private val resolutionContainer: FlexboxLayout
    private val lineContainer: FlexboxLayout

    init {
        View.inflate(context, R.layout.rtmp_view_resolution_line_panel, this)
        setOnClickListener {
            val overlay = findBizFromView(PlayerControlOverlay::class.java)
            overlay?.togglePanel(this)
        }

        resolutionContainer = findViewById<FlexboxLayout>(R.id.flexbox_resolution)
        lineContainer = findViewById<FlexboxLayout>(R.id.flexbox_line)

        // If no player unit or subject is found, nothing subscribes and both rows stay empty.
        findBizFromView(UnitRtmpPlayer::class.java)?.getStreamSubject()?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                renderRates(it.rateBeanList)
                renderLines(it.lineBeans)
            }
    }

    override val view: View get() = this

    private fun renderLines(beans: List<RtmpLine>?) {
        // Old items are removed first, so an emission with a null or empty list leaves the row
        // empty rather than stale.
        lineContainer.removeAllViews()
        if (beans.isNullOrEmpty()) {
            return
        }
        beans.forEach {
            val rateItemView = RateItemView(context)
            rateItemView.bindRate(it.lineName, false, it.isSelect)
            // The bean rides on the view's tag and is read back when the item is clicked.
            rateItemView.tag = it
            rateItemView.setOnClickListener {
                val tag = rateItemView.tag as? RtmpLine
                // A missing tag falls back to the cdn "ws".
                val cdn = tag?.cdn ?: "ws"
                findBizFromView(UnitRtmpPlayer::class.java)?.changeLine(cdn)
            }
            val layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Each item gets an 8 dp left gap, converted to pixels.
            layoutParams.leftMargin = dpToPx(8)
            lineContainer.addView(rateItemView, layoutParams)
        }
    }

    private fun renderRates(beans: List<RtmpLiveRate>?) {
        resolutionContainer.removeAllViews()
        if (beans.isNullOrEmpty()) {
            return
        }
        beans.forEach { resolution ->
            val rateItemView = RateItemView(context)
            rateItemView.bindRate(
                resolution.name,
                AccountManager.checkLogin() && resolution.isHighBit && !resolution.isSelect,
                resolution.isSelect
            )
            rateItemView.tag = resolution
            rateItemView.setOnClickListener {
                val tag = rateItemView.tag as? RtmpLiveRate
                // A high-bit rate stops here with no change, and the panel stays open, whenever
                // checkLogin(true) returns true; other rates, or a missing tag, go on.
                if (tag != null && tag.isHighBit && AccountManager.checkLogin(true)) {
                    return@setOnClickListener
                }
                // A missing tag falls back to rate "3".
                val rate = tag?.rate ?: "3"
                findBizFromView(UnitRtmpPlayer::class.java)?.changeResolution(rate)
                // After the change is requested, the panel hides itself with its animation.
                hideWithAnim()
            }
            val layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.leftMargin = dpToPx(8)
            resolutionContainer.addView(rateItemView, layoutParams)
        }
    }
}
