package com.evmeto.vehicle.application.util

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evmeto.xl.hd.R
import com.chad.library.adapter.base.BaseQuickAdapter as a
import com.chad.library.adapter.base.BaseViewHolder as d_2

/**
 * After v(), detaches the layout returned by g() from its parent. The cast assumes that parent is
 * a ViewGroup.
 */
fun <V : d_2> a<*, V>.removeAllFooterViews() {
    removeAllFooterView()
    val footerLayout = this.footerLayout
    if (footerLayout != null && footerLayout.parent != null) {
        (footerLayout.parent as ViewGroup).removeView(footerLayout)
    }
}

/**
 * Same as removeAllFooterViews, using w() and i().
 */
fun <V : d_2> a<*, V>.removeAllHeaderViews() {
    removeAllHeaderView()
    val headerLayout = this.headerLayout
    if (headerLayout != null && headerLayout.parent != null) {
        (headerLayout.parent as ViewGroup).removeView(headerLayout)
    }
}


fun <V : d_2> a<*, V>.showCustomErrorView(context: Context?, message: String = context!!.getString(R.string.net_err_list)) {
    showLoadError(context)
    // The view from e() must contain empty_icon and textViewMessage, or these calls throw.
    emptyView.findViewById<ImageView>(R.id.empty_icon).setImageResource(R.drawable.list_state_net_err)
    emptyView.findViewById<TextView>(R.id.textViewMessage).text = message
}

// The same three, called with the adapter as the first argument.
@JvmName("removeAllFooterViewsOf")
fun <V : d_2> removeAllFooterViews(adapter: a<*, V>) = adapter.removeAllFooterViews()

@JvmName("removeAllHeaderViewsOf")
fun <V : d_2> removeAllHeaderViews(adapter: a<*, V>) = adapter.removeAllHeaderViews()

@JvmName("showCustomErrorViewOf")
fun <V : d_2> showCustomErrorView(adapter: a<*, V>, context: Context?) = adapter.showCustomErrorView(context)
