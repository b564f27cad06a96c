/*
 * Builds the bottom player control bar: pause/resume, next video, buttons that open
 * VodPlayerControl's playlist, resolution, speed and danmu setting panels, and a danmu on/off
 * switch. Each click looks up its business unit from the view at click time and does nothing when
 * that unit is absent. The playlist stream hides the next and list buttons while the list is
 * empty. show and hide slide the bar vertically and share a hiding flag, so a show during a
 * running hide keeps the bar visible.
 */
package com.evmeto.vehicle.roomvod.playercontrol

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ViewIds
import com.evmeto.lib.utils.SimpleAnimationListener
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.roomvod.danmu.UnitVodDanmu
import com.evmeto.vehicle.roomvod.player.UnitVodPlayer
import com.evmeto.vehicle.roomvod.playlist.UnitVodPlayList
import com.evmeto.vehicle.view.danmaku.DanmakuController
import com.evmeto.xl.hd.R
import rx.android.schedulers.AndroidSchedulers

@SuppressLint("CheckResult")
class VodBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val pauseButton: ImageView
    val nextButton: ImageView
    val videoListButton: TextView
    val resolutionButton: TextView
    val speedButton: TextView

    init {
        inflate(context, R.layout.vod_view_player_control_bottom_bar, this)

        setBackgroundResource(R.drawable.vod_player_bg_portrait_full_controller_bottom)

        pauseButton = findViewById(R.id.vod_player_control_pause_play)
        // Acts on the player's current paused state, so one button serves both pause and resume.
        pauseButton.setOnClickListener {
            val player = findBizFromView(UnitVodPlayer::class.java)
            if (player != null) {
                if (player.isPaused()) {
                    player.resume(true)
                } else {
                    player.pause(true)
                }
            }
        }

        nextButton = findViewById(R.id.vod_player_control_next_video)
        nextButton.setOnClickListener {
            val uvpl = findBizFromView(UnitVodPlayList::class.java)
            uvpl?.playNext()
        }
        videoListButton = findViewById(R.id.vod_player_control_video_list)
        videoListButton.setOnClickListener {
            val playerControl = findBizFromView(VodPlayerControl::class.java)
            playerControl?.showPanel(playerControl.playlistPanel)
        }

        val uvpl = findBizFromView(UnitVodPlayList::class.java)
        // Observed on the main thread because view visibility must change on the UI thread; a null
        // or empty list hides both playlist-dependent buttons.
        uvpl?.playlistSubject?.observeOn(AndroidSchedulers.mainThread())?.subscribe {
            if (it.isNullOrEmpty()) {
                nextButton.visibility = View.GONE
                videoListButton.visibility = View.GONE
            } else {
                nextButton.visibility = View.VISIBLE
                videoListButton.visibility = View.VISIBLE
            }
        }

        resolutionButton = findViewById(R.id.vod_player_control_resolution)
        resolutionButton?.setOnClickListener {
            val playerControl = findBizFromView(VodPlayerControl::class.java)
            playerControl?.showPanel(playerControl.resolutionPanel)
        }

        speedButton = findViewById(R.id.vod_player_control_video_speed)
        speedButton?.setOnClickListener {
            val playerControl = findBizFromView(VodPlayerControl::class.java)
            playerControl?.showPanel(playerControl.speedPanel)
        }

        (findCachedView(ViewIds.vod_player_control_danmu_switch) as ImageView).setImageResource(
            if (DanmakuController.Prefs.isEnabled) {
                R.drawable.vod_icon_half_land_danmu_open
            } else {
                R.drawable.vod_icon_half_land_danmu_close
            }
        )

        (findCachedView(ViewIds.vod_player_control_danmu_switch) as ImageView?)?.setOnClickListener { v ->
            val danmuUnit = findBizFromView(UnitVodDanmu::class.java)
            // toggleVisibility's result picks the icon; with no danmu unit or view the open icon
            // is shown, matching the default of true.
            val danmuShown = danmuUnit?.danmuView?.toggleVisibility() ?: true
            (v as? ImageView)?.setImageResource(
                if (danmuShown)
                    R.drawable.vod_icon_half_land_danmu_open
                else
                    R.drawable.vod_icon_half_land_danmu_close
            )
        }

        (findCachedView(ViewIds.vod_player_control_danmu_setting) as ImageView?)?.setOnClickListener {
            val playerControl = findBizFromView(VodPlayerControl::class.java)
            playerControl?.showPanel(playerControl.danmuSettingPanel)
        }
    }

    /**
     * True from hide() until its slide ends or show() cancels it; the end callback only hides the
     * bar while this is still set.
     */
    private var hiding = false

    /**
     * Slides up from one full height below. Does nothing if already visible and not hiding.
     */
    fun show() {
        // A visible bar that is mid-hide passes this check, so show() can reverse a running hide.
        if (visibility == View.VISIBLE && !hiding) {
            return
        }
        // Clearing the flag makes the pending hide callback leave the bar visible; e.g. hide()
        // then show() 100 ms later ends with the bar shown.
        hiding = false
        visibility = View.VISIBLE

        // Y moves from one bar height to zero, so the bar rises into place from below.
        val down = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        )
        down.duration = 300
        startAnimation(down)
    }

    fun hide() {
        if (visibility != View.VISIBLE) {
            return
        }

        // Y moves from zero to one bar height, sliding the bar down out of view.
        val up = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        )
        up.duration = 300
        up.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                if (hiding) {
                    hiding = false
                    visibility = View.GONE
                }
            }
        })
        hiding = true
        startAnimation(up)
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Memoizes findViewById per id; a lookup that returned null is stored but still counts as a
     * miss, so it is retried on each call.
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
