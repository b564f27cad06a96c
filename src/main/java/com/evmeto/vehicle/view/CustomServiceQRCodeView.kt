/*
 * Inflates a fixed layout into this FrameLayout, sets the background from the theme attribute
 * main_bg, and gives five group-chat TextViews each a left-side compound drawable. For each
 * TextView, ValueSelector.selectByFlag picks one of two drawable resources: the _day variant or
 * the plain one.
 */
package com.evmeto.vehicle.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.res.ViewIds
import app.theme.ThemeUtils
import com.evmeto.vehicle.application.select.ValueSelector
import com.evmeto.xl.hd.R

class CustomServiceQRCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    init {
        // Inflation must come first, because every findViewById call below looks up children of
        // this layout.
        inflate(context, R.layout.view_customservice_qrcode, this)
        background = ThemeUtils.getThemeDrawable(context, R.attr.main_bg)
        // The zeros leave the top, right and bottom drawables empty. The choice is made only once,
        // in init, so a later change to the selector's flag does not swap these icons.
        findViewById<TextView>(ViewIds.groupChat1).setCompoundDrawablesWithIntrinsicBounds(
            ValueSelector.selectByFlag(R.drawable.group_chat_1_day, R.drawable.group_chat_1), 0, 0, 0)
        findViewById<TextView>(ViewIds.groupChat2).setCompoundDrawablesWithIntrinsicBounds(
            ValueSelector.selectByFlag(R.drawable.group_chat_2_day, R.drawable.group_chat_2), 0, 0, 0)
        findViewById<TextView>(ViewIds.groupChat3).setCompoundDrawablesWithIntrinsicBounds(
            ValueSelector.selectByFlag(R.drawable.group_chat_3_day, R.drawable.group_chat_3), 0, 0, 0)
        findViewById<TextView>(ViewIds.groupChat4).setCompoundDrawablesWithIntrinsicBounds(
            ValueSelector.selectByFlag(R.drawable.group_chat_4_day, R.drawable.group_chat_4), 0, 0, 0)
        findViewById<TextView>(ViewIds.groupChat5).setCompoundDrawablesWithIntrinsicBounds(
            ValueSelector.selectByFlag(R.drawable.group_chat_5_day, R.drawable.group_chat_5), 0, 0, 0)
    }
}
