/*
 * Full-screen, centred overlay that shows a player status as an image, an optional title and an
 * optional detail line. updateStatus is the one entry point. The Status value picks the drawable
 * and decides whether the whole view fades in or out. init calls it with NONE, so the overlay
 * starts hidden.
 */
package com.evmeto.vehicle.application.player

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evmeto.vehicle.application.util.alphaGone
import com.evmeto.vehicle.application.util.alphaShow
import com.evmeto.xl.hd.R

/**
 * 播放器的状态显示View
 */
class PlayerStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val statusImage: ImageView
    private val titleText: TextView
    private val detailText: TextView

    companion object {
        /**
         * NONE's drawableId of 0 clears the image. Every other status sets a drawable and shows
         * the view.
         */
        enum class Status(val drawableId: Int, val visibility: Int) {
            NONE(0, View.GONE),
            LOADING(R.drawable.anim_player_loading, View.VISIBLE),
            ERROR(R.drawable.image_player_status_error, View.VISIBLE),
            ROOM_CLOSE(R.drawable.image_player_status_error_close, View.VISIBLE),
            NOT_SUPPORT(R.drawable.image_player_net_error, View.VISIBLE),
        }
    }

    init {
        inflate(context, R.layout.view_player_status2, this)
        background = resources.getDrawable(R.drawable.image_player_bg)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        statusImage = findViewById(R.id.player_status_image)
        titleText = findViewById(R.id.player_status_title)
        detailText = findViewById(R.id.player_status_detail)
        updateStatus(Status.NONE)
    }

    fun updateStatus(status: Status, title: String? = "", message: String? = "") {
        if (status.visibility == View.VISIBLE) {
            alphaShow(100)
        } else {
            alphaGone(100)
        }

        statusImage.setImageResource(status.drawableId)
        // An AnimationDrawable, such as the loading one, is started here. With NONE the drawable
        // is null, so nothing starts.
        statusImage.drawable.let {
            if (it is AnimationDrawable) it.start()
        }

        titleText.text = title
        // Both null and empty text hide the line, so with the default "" arguments only the image
        // shows.
        titleText.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE

        detailText.text = message
        detailText.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
