/*
 * Login button with its own layout and background. Its init step also builds an endless rotation
 * and finds the icon and text views.
 */
package com.evmeto.vehicle.usercenter.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.xl.hd.R

class LoginCommitButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.login3_view_login_commit_button, this)

        setBackgroundResource(R.drawable.login3_bg_commit_button)

        // One full turn about the view's own center every 500 ms, at constant speed, repeated
        // indefinitely.
        val rotateAnimation = RotateAnimation(
                0F, 360F,
                Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F
        ).apply {
            repeatCount = Animation.INFINITE
            duration = 500
            interpolator = LinearInterpolator()
        }

        val iconView = findViewById<ImageView>(R.id.btn_commit_icon)
        val textView = findViewById<TextView>(R.id.btn_commit_text)
    }
}
