/*
 * Clears header and footer views from a BaseQuickAdapter and turns its empty view into a
 * network-error state. Each removal lets the adapter drop its views first, then detaches the
 * container layout itself. The error view needs a non-null context unless a message is passed,
 * because the default message reads context!!.
 */
package com.evmeto.vehicle.application.util

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evmeto.xl.hd.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

fun <V : BaseViewHolder> BaseQuickAdapter<*, V>.removeAllFooterViews() {
    removeAllFooterView()
    val footerLayout = this.footerLayout
    // The container may still sit in a parent after removeAllFooterView, and Android refuses to
    // add a view that already has a parent, so detaching it lets the layout be added again.
    if (footerLayout != null && footerLayout.parent != null) {
        (footerLayout.parent as ViewGroup).removeView(footerLayout)
    }
}

fun <V : BaseViewHolder> BaseQuickAdapter<*, V>.removeAllHeaderViews() {
    removeAllHeaderView()
    val headerLayout = this.headerLayout
    if (headerLayout != null && headerLayout.parent != null) {
        (headerLayout.parent as ViewGroup).removeView(headerLayout)
    }
}


fun <V : BaseViewHolder> BaseQuickAdapter<*, V>.showCustomErrorView(context: Context?, message: String = context!!.getString(R.string.net_err_list)) {
    showLoadError(context)
    emptyView.findViewById<ImageView>(R.id.empty_icon).setImageResource(R.drawable.list_state_net_err)
    emptyView.findViewById<TextView>(R.id.textViewMessage).text = message
}

// The same three, called with the adapter as the first argument.
@JvmName("removeAllFooterViewsOf")
fun <V : BaseViewHolder> removeAllFooterViews(adapter: BaseQuickAdapter<*, V>) = adapter.removeAllFooterViews()

@JvmName("removeAllHeaderViewsOf")
fun <V : BaseViewHolder> removeAllHeaderViews(adapter: BaseQuickAdapter<*, V>) = adapter.removeAllHeaderViews()

@JvmName("showCustomErrorViewOf")
fun <V : BaseViewHolder> showCustomErrorView(adapter: BaseQuickAdapter<*, V>, context: Context?) = adapter.showCustomErrorView(context)
