/*
 * Frame layout that hides the soft keyboard whenever a touch starts anywhere inside it, then
 * defers to the normal interception so that children still receive the event.
 */
package com.evmeto.vehicle.search

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.evmeto.lib.utils.KeyboardUtils

class TouchPerceiveView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(context)
        }
        return super.onInterceptTouchEvent(event)
    }
}
