/*
 * Builds the top player bar with a back button and the current video title, and slides it
 * vertically in and out. The title follows UnitVodRoomVideoInfo's video stream. A hiding flag lets
 * show() cancel a running hide, so the bar ends visible.
 */
package com.evmeto.vehicle.roomvod.playercontrol

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.VodPlayerTopBarBinding as VodViewPlayerControlTopBarBinding
import com.evmeto.lib.utils.SimpleAnimationListener
import com.evmeto.lib.utils.activity
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.roomvod.UnitVodRoomVideoInfo
import com.evmeto.xl.hd.R

class VodTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Declared before init so the binding is already inflated into this bar when init uses it.
     */
    val layout = VodViewPlayerControlTopBarBinding.inflate(LayoutInflater.from(context), this)

    private var hiding = false

    init {
        setBackgroundResource(R.drawable.vod_player_bg_portrait_full_controller_top)
        layout.backButton.setOnClickListener(BackPressClickListener)

        // Resolved once at construction; without the unit the title stays as laid out.
        val uvrvi = findBizFromView(UnitVodRoomVideoInfo::class.java)
        uvrvi?.videoSubject?.subscribe {
            layout.vodPlayerControlVideoTitle.text = it.videoTitle
        }
    }

    /**
     * Slides down from one full height above. Does nothing if already visible and not hiding.
     */
    fun show() {
        if (visibility == View.VISIBLE && !hiding) {
            return
        }
        hiding = false
        visibility = View.VISIBLE

        // Y moves from minus one bar height to zero, so the bar drops into place from above.
        val down = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
        )
        down.duration = 300
        startAnimation(down)
    }

    fun hide() {
        if (visibility != View.VISIBLE) {
            return
        }

        // Y moves from zero to minus one bar height, sliding the bar up out of view.
        val up = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
        )
        up.duration = 300
        up.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                // Skipped when show() cleared the flag mid-slide, which keeps the bar visible.
                if (hiding) {
                    hiding = false
                    visibility = View.GONE
                }
            }
        })
        hiding = true
        startAnimation(up)
    }

    /**
     * One stateless listener shared by every top bar; nothing happens if the view has no activity.
     */
    private object BackPressClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            v.activity()?.onBackPressed()
        }
    }
}
