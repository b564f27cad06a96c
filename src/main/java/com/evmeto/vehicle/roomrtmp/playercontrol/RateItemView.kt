/*
 * Compound view for one rate entry. It inflates item_rate into itself, and bindRate fills in the
 * label. isPass switches the label to orange text on the pressed background, and hasTicket shows
 * the ticket icon.
 */
package com.evmeto.vehicle.roomrtmp.playercontrol

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.vehicle.application.util.setTextCheckGone
import com.evmeto.xl.hd.R

internal class RateItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs init and property initializers in declaration order, so the layout is inflated
     * before the findViewById lookups below.
     */
    init {
        clipChildren = false
        clipToPadding = false
        ViewGroup.inflate(context, R.layout.item_rate, this)
    }

    private val rateName = findViewById<TextView>(R.id.rate_name)
    private val ticketIcon = findViewById<ImageView>(R.id.ticket_icon)

    internal fun bindRate(rate: String?, hasTicket: Boolean, isPass: Boolean) {
        setTextCheckGone(rateName, rate)
        rateName.setTextColor(if (isPass) Color.parseColor("#ff5223") else Color.WHITE)
        rateName.setBackgroundResource(if (isPass) R.drawable.bg_stroke_grey_rate_press_3 else R.drawable.bg_stroke_grey_rate_press_2)
        // INVISIBLE keeps the icon's layout space, unlike GONE.
        ticketIcon.visibility = if (hasTicket) View.VISIBLE else View.INVISIBLE
    }

}
