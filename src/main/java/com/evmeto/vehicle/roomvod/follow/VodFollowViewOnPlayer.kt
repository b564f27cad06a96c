/*
 * Shows the video owner's avatar and a follow button over the player, and slides in and out from
 * the left. On construction it inflates its layout and wires the two click handlers. It also
 * subscribes to the video info from UnitVodRoomVideoInfo, found through findBizFromView. Each
 * emission stores the owner id and nickname, loads the avatar and asks the server for the follow
 * status. The `following` flag changes only in onFollowResult, which the status request calls
 * directly. The view also passes itself to UnitVodFollow as the FollowCallback when the user taps
 * follow or unfollow.
 */
package com.evmeto.vehicle.roomvod.follow

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.httpservice.framework.net2.Apikt
import com.evmeto.httpservice.framework.net2.awaitResult
import com.evmeto.lib.utils.BaseAnimationListener
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.application.k.ImageLoader
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.roomvod.UnitVodRoomVideoInfo
import com.evmeto.vehicle.upowner.UpOwnerActivity
import com.evmeto.xl.douyutv.net.Result
import com.evmeto.xl.hd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.android.schedulers.AndroidSchedulers

class VodFollowViewOnPlayer : ConstraintLayout, UnitVodFollow.FollowCallback {
    private val avatarView: ImageView
    private val followButton: TextView
    private var upId: String? = null
    private var nickname: String? = null
    /**
     * Holds the last value given to onFollowResult and decides whether a tap calls unFollow or
     * follow; it starts false, so a tap before any result calls follow.
     */
    private var following = false

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        inflate(context, R.layout.view_vod_follow_on_player, this)
        avatarView = findViewById(R.id.vod_player_control_follow_avatar)
        // Opens the owner page with the current upId, which stays null until the first video info
        // arrives.
        avatarView.setOnClickListener {
            UpOwnerActivity.start(context, upId)
        }
        followButton = findViewById(R.id.tv_follow_action)
        followButton.setOnClickListener {
            // If no UnitVodFollow is reachable from this view, the tap does nothing.
            findBizFromView(
                this@VodFollowViewOnPlayer,
                UnitVodFollow::class.java
            )?.run {
                if (following) {
                    unFollow(upId, this@VodFollowViewOnPlayer)
                } else {
                    follow(upId, this@VodFollowViewOnPlayer)
                }
            }
        }
        // Observed on the main thread because applyUpInfo touches views; each new video
        // re-requests the status, so the button follows the current owner.
        findBizFromView(this, UnitVodRoomVideoInfo::class.java)?.videoSubject?.observeOn(
            AndroidSchedulers.mainThread()
        )?.subscribe {
            // Info is applied before the status request so that nickname is already set when
            // onFollowResult picks the button label.
            applyUpInfo(
                it.upId, it.nickname,
                it.ownerAvatar
            )
            requestFollowStatus(it.upId)
        }
    }

    private fun requestFollowStatus(upId: String?) {
        // When the user has no token or the video has no owner id, no request is made and the
        // button keeps its previous state.
        if (TextUtils.isEmpty(AccountManager.getAuthToken()) || TextUtils.isEmpty(upId)) return
        // Runs on the main dispatcher, so awaitResult suspends without blocking and onFollowResult
        // can update the button directly; a status of "1" means following, and a missing status is
        // read as "0".
        GlobalScope.launch(Dispatchers.Main) {
            val result = Apikt.getVideoService().checkFollowStatus(AccountManager.getAuthToken(), upId)
                .awaitResult()
            // A failed request counts as not following
            onFollowResult(result is Result.Ok && (result.value.status ?: "0") == "1")
        }
    }

    fun show() {
        // Returns early when already visible so repeated calls do not restart the slide.
        if (visibility == View.VISIBLE) return
        visibility = View.VISIBLE
        // Slides from one full width to the left of its place (-1 relative to self) to its place,
        // over 300 ms.
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            -1f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f
        ).apply {
            duration = 300
            startAnimation(this)
        }
    }

    fun hide() {
        if (visibility != View.VISIBLE) return
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            -1f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f
        ).apply {
            duration = 300
            // The view is set to GONE only when the slide-out ends, so the animation stays visible
            // while it runs.
            setAnimationListener(object : BaseAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    visibility = View.GONE
                }
            })
            startAnimation(this)
        }
    }

    override fun onFollowResult(following: Boolean) {
        this.following = following
        // When following, the add icon is removed and the label is the nickname, or "已关注" when the
        // nickname is blank. Otherwise the add icon is shown with "关注".
        if (following) {
            followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            if (nickname.isNullOrBlank()) {
                followButton.text = "已关注"
            } else {
                followButton.text = nickname
            }
        } else {
            followButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.vod_icon_play_list_follow_add,
                0,
                0,
                0
            )
            followButton.text = "关注"
        }
    }

    /**
     * Stores the id and nickname for later taps and labels, and passes the avatar url to
     * ImageLoader together with a fallback drawable.
     */
    private fun applyUpInfo(upId: String?, nickname: String?, avatarUrl: String?) {
        this.upId = upId
        this.nickname = nickname
        ImageLoader.loadImageUrlSized(avatarView, avatarUrl, R.drawable.icon_player_up_avatar)
    }
}
