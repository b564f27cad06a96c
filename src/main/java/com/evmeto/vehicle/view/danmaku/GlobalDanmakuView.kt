/*
 * Extends a with the standard view constructors through JvmOverloads and draws exactly as its
 * superclass does.
 */
package com.evmeto.vehicle.view.danmaku

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import d.d.c.a.c.a

class GlobalDanmakuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): a(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
