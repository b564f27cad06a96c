/*
 * Slides an AnimatedControl's view horizontally in from and out past its own right edge over 300
 * ms, and reads its visibility.
 */
package com.evmeto.vehicle.roomvod.playercontrol

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.evmeto.lib.utils.SimpleAnimationListener

fun AnimatedControl.showWithAnim() {
    if (view.visibility == View.VISIBLE) {
        return
    }
    view.visibility = View.VISIBLE
    // X moves from one view width to zero, so the view enters from the right.
    val anim = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
    )
    anim.duration = 300
    view.startAnimation(anim)
}

fun AnimatedControl.hideWithAnim() {
    if (view.visibility != View.VISIBLE) {
        return
    }
    val anim = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
    )
    anim.duration = 300
    anim.setAnimationListener(object : SimpleAnimationListener() {
        override fun onAnimationEnd(animation: Animation) {
            // GONE is applied only after the slide ends, so isShowing stays true while the view
            // slides out.
            view.visibility = View.GONE
        }
    })
    view.startAnimation(anim)
}

val AnimatedControl.isShowing: Boolean
    get() = view.visibility == View.VISIBLE
