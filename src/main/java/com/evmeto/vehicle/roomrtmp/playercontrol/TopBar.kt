/*
 * Top control bar of the live player. It inflates its binding, wires the back, line and settings
 * buttons, and subscribes to the player's stream and the room info to show the resolution,
 * streamer nickname and follow state. Follow status arrives through onResult, which restyles the
 * follow button and installs a FollowClickListener carrying that state. slideOut and slideIn move
 * the bar vertically by its own height, and slideOutAnim marks a running hide so that a later
 * slideIn can override it.
 */
package com.evmeto.vehicle.roomrtmp.playercontrol

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.PlayerTopBarBinding
import com.evmeto.httpservice.model.RtmpRoom
import com.evmeto.httpservice.model.RtmpStream
import com.evmeto.httpservice.model.findResolution
import com.evmeto.lib.utils.ActivityUtils
import com.evmeto.lib.utils.AnimationListenerAdapter
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.application.util.setTextCheckGone
import com.evmeto.vehicle.roomrtmp.UnitRtmpRoomInfo
import com.evmeto.vehicle.roomrtmp.follow.UnitRtmpFollow
import com.evmeto.vehicle.roomrtmp.player.UnitRtmpPlayer
import com.evmeto.vehicle.upowner.UpOwnerActivity
import com.evmeto.xl.hd.R
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

internal class TopBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), UnitRtmpFollow.FollowCallback {

    val layout: PlayerTopBarBinding =
        PlayerTopBarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Non-null only while a slide-out is running; its end callback checks identity against this
     * field, so a superseded animation cannot hide the bar.
     */
    private var slideOutAnim: Animation? = null

    init {
        layout.backArea.setOnClickListener(BackButtonListener)
        layout.backView.setOnClickListener(SecondBackButtonListener)
        layout.lineLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The overlay is looked up on each click; a null result makes the tap do nothing.
                val ctrl = findBizFromView(this@TopBar, PlayerControlOverlay::class.java)
                ctrl?.togglePanel(ctrl.resolutionPanel)
            }

        }
        )
        // Each emitted stream updates the line label with its resolution; observeOn keeps that
        // view update on the main thread.
        findBizFromView(layout.lineText, UnitRtmpPlayer::class.java)?.getStreamSubject()?.observeOn(
            AndroidSchedulers.mainThread()
        )?.subscribe(
            object : Action1<RtmpStream> {
                override fun call(t: RtmpStream) {
                    setTextCheckGone(layout.lineText, t.findResolution())
                }
            }
        )
        layout.playerConfig.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val ctrl = findBizFromView(this@TopBar, PlayerControlOverlay::class.java)
                ctrl?.togglePanel(ctrl.playerSettingPanel)
            }

        }
        )

        // Each room emission refreshes the nickname, rebinds its click and queries follow status
        // with this bar as the callback.
        findBizFromView(this, UnitRtmpRoomInfo::class.java)?.roomSubject?.observeOn(
            AndroidSchedulers.mainThread()
        )?.subscribe(object : Action1<RtmpRoom?> {
            override fun call(room: RtmpRoom?) {
                layout.nickname.text = room?.nickname
                // upId is captured per emission and the nickname listener is replaced each time,
                // so a tap opens the latest room owner's page; a null or blank id makes the tap do
                // nothing.
                val upId: String? = room?.upId
                layout.nickname.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if(!upId.isNullOrBlank()) {
                            UpOwnerActivity.start(ActivityUtils.scanForActivity(context), upId.toString())
                        }
                    }
                })
                findBizFromView(this@TopBar, UnitRtmpFollow::class.java)?.queryFollowStatus(
                    room?.roomId, this@TopBar
                )
            }

        }
        )
    }

    override fun onResult(isFollow: Boolean) {
        val t = layout.followStatus
        // Stores the current follow state on the button view itself.
        t.tag = isFollow
        t.text = if (isFollow) "已关注" else "关注"
        t.setTextColor(if (isFollow) Color.parseColor("#99a4a4a4") else Color.parseColor("#ff5d23"))
        t.setBackgroundResource(
            if (isFollow) R.drawable.bg_stroke_grey_radius_24_lands_pressed else R.drawable.bg_stroke_orange_radius_24_lands
        )
        // A new listener replaces the old one on every result because FollowClickListener fixes
        // isFollow when it is built; for example, after onResult(true) the next tap calls
        // unFollow.
        t.setOnClickListener(FollowClickListener(t, this, isFollow))
    }

    internal fun slideOut() {
        // Any visibility other than VISIBLE skips the animation, so hiding an already hidden bar
        // does nothing.
        if (visibility != View.VISIBLE) {
            return
        }
        // Translates from the resting position to one full bar height upward (-1 relative to
        // self), moving the bar out of view.
        val anim = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, -1f
        )
        anim.duration = 300
        slideOutAnim = anim
        anim.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                // If slideIn cleared or replaced the marker in the meantime, this end is stale and
                // must not set GONE.
                if (slideOutAnim === animation) {
                    slideOutAnim = null
                    visibility = View.GONE
                }
            }
        })
        startAnimation(anim)
    }

    internal fun slideIn() {
        // Skips only when the bar is fully shown with no pending hide; a bar in the middle of
        // sliding out continues below and is brought back.
        if (visibility == View.VISIBLE && slideOutAnim == null) {
            return
        }
        // Clearing the marker before the new animation makes the interrupted slide-out's end
        // callback fail its identity check, so the bar stays visible.
        slideOutAnim = null
        visibility = View.VISIBLE
        // Starts one full height above and slides down to rest, mirroring slideOut over the same
        // 300 ms.
        val anim = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, -1f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f
        )
        anim.duration = 300
        startAnimation(anim)
    }
}
