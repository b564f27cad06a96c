package com.evmeto.vehicle.application.util

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evmeto.xl.hd.R
import d.d.b.c.a.a
import d.d.b.c.a.d_2

/**
 * After v(), detaches the layout returned by g() from its parent. The cast assumes that parent is
 * a ViewGroup.
 */
fun <V : d_2> a<*, V>.removeAllFooterViews() {
    v()
    val footerLayout = g()
    if (footerLayout != null && footerLayout.parent != null) {
        (footerLayout.parent as ViewGroup).removeView(footerLayout)
    }
}

/**
 * Same as removeAllFooterViews, using w() and i().
 */
fun <V : d_2> a<*, V>.removeAllHeaderViews() {
    w()
    val headerLayout = i()
    if (headerLayout != null && headerLayout.parent != null) {
        (headerLayout.parent as ViewGroup).removeView(headerLayout)
    }
}


fun <V : d_2> a<*, V>.showCustomErrorView(context: Context, message: String = context.getString(R.string.net_err_list)) {
    b(context)
    // The view from e() must contain empty_icon and textViewMessage, or these calls throw.
    e().findViewById<ImageView>(R.id.empty_icon).setImageResource(R.drawable.list_state_net_err)
    e().findViewById<TextView>(R.id.textViewMessage).text = message
}
