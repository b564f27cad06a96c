/*
 * Bottom control strip for the live player, with pause/play, next-video, danmaku on/off and
 * danmaku-settings buttons, which also slides itself down out of view and back up. Each button
 * looks up its collaborator through findBizFromView at click time, so nothing is held between
 * clicks and a missing unit turns the click into a no-op. slideOut and slideIn share slideOutAnim,
 * which marks the one slide-out still allowed to hide the bar. slideIn clears it, so an
 * interrupted slide-out cannot hide a bar that was just brought back.
 */
package com.evmeto.vehicle.roomrtmp.playercontrol

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ViewIds
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.roomrtmp.danmu.RtmpDanmuUnit
import com.evmeto.vehicle.roomrtmp.player.UnitRtmpPlayer
import com.evmeto.vehicle.view.danmaku.DanmakuController
import com.evmeto.xl.hd.R

class BottomBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    private val nextVideoButton: ImageView
    private val pausePlayButton: ImageView

    init {
        inflate(context, R.layout.rtmp_view_player_control_bottom_bar, this)
        this.setBackgroundResource(R.drawable.vod_player_bg_portrait_full_controller_bottom)
        this.pausePlayButton = this.findViewById(R.id.rtmp_player_control_pause_play)
        pausePlayButton.setOnClickListener {
            // The toggle follows the player's own isPlaying at the moment of the click, not any
            // state kept in this view.
            val unitRtmpPlayer: UnitRtmpPlayer? = this.findBizFromView(UnitRtmpPlayer::class.java)
            if (unitRtmpPlayer != null) {
                if (unitRtmpPlayer.isPlaying()) {
                    unitRtmpPlayer.pausePlayback(true)
                } else {
                    unitRtmpPlayer.resumePlayback(true)
                }
            }
        }
        this.nextVideoButton =
            findViewById(R.id.rtmp_player_control_next_video)
        nextVideoButton.setOnClickListener {
            val unitRtmpPlayer: UnitRtmpPlayer? = this.findBizFromView(UnitRtmpPlayer::class.java)
            if (unitRtmpPlayer != null) {
                unitRtmpPlayer.playNext()
            }
        }

        // The first icon mirrors the global DanmakuController.isEnabled flag; later clicks set it
        // from the toggle's result instead.
        findViewById<ImageView>(ViewIds.danmuSwitchButton).setImageResource(
            if (DanmakuController.isEnabled) R.drawable.vod_icon_half_land_danmu_open else R.drawable.vod_icon_half_land_danmu_close
        )
        findViewById<ImageView>(ViewIds.danmuSwitchButton)?.setOnClickListener {
            // toggleVisibility's result picks the icon; if the danmaku unit or its view is absent
            // this falls back to true, so the open icon shows without anything being toggled.
            val isShow = this.findBizFromView(RtmpDanmuUnit::class.java)?.danmuView?.toggleVisibility() ?: true
            (it as? ImageView)?.setImageResource(if (isShow) R.drawable.vod_icon_half_land_danmu_open else R.drawable.vod_icon_half_land_danmu_close)
        }
        findViewById<ImageView>(ViewIds.danmuSettingsButton)?.setOnClickListener {
            val panelRoot = this.findBizFromView(PlayerControlOverlay::class.java)
            panelRoot?.togglePanel(panelRoot.danmuSettingPanel)
        }
    }


    fun getPausePlayButton(): ImageView = pausePlayButton

    /**
     * The slide-out whose end may still hide the bar; it is null when none is pending or slideIn
     * has taken over.
     */
    private var slideOutAnim: Animation? = null

    fun slideOut() {
        // A bar that is already GONE or INVISIBLE is not animated again.
        if (this.visibility != View.VISIBLE) {
            return
        }

        // Moves the bar from its place down by its own full height (toY is 1 relative to self).
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f
        )
        animation.duration = 300L
        slideOutAnim = animation
        animation.setAnimationListener(object : com.evmeto.lib.utils.AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                // This identity check means that if slideIn ran, or a newer slide-out started, the
                // end of this older animation must not hide the bar.
                if (slideOutAnim === animation) {
                    slideOutAnim = null
                    // TranslateAnimation moves only the drawing, so the view is set GONE to
                    // actually give up its space once the slide ends.
                    this@BottomBar.visibility = View.GONE
                }
            }
        })
        startAnimation(animation)
    }

    fun slideIn() {
        // Returns only when the bar is fully shown with no slide-out pending; a bar in the middle
        // of a slide-out falls through and is reversed.
        if (this.visibility == View.VISIBLE && slideOutAnim == null) {
            return
        }
        // Clearing this makes the pending slide-out's onAnimationEnd skip hiding the bar.
        slideOutAnim = null

        this.visibility = View.VISIBLE

        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = 300L
        startAnimation(animation)
    }
}
