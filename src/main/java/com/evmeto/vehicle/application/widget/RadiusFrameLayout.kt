/*
 * A FrameLayout that clips its children to a rounded rectangle with a separate radius per corner.
 * The radii are read once from attributes in init. Every layout pass resizes rect to the measured
 * size and rebuilds path, and dispatchDraw clips to that path before drawing children.
 */
package com.evmeto.vehicle.application.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import app.res.AttrIds

/**
 * 支持设置圆角的 FrameLayout.
 */
open class RadiusFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val topLeftRadius: Float
    private val topRightRadius: Float
    private val bottomLeftRadius: Float
    private val bottomRightRadius: Float

    private var path = Path()
    private var rect = RectF()

    init {
        // Missing attributes default to 0, which leaves that corner square.
        val array = context.obtainStyledAttributes(attrs, AttrIds.attrIds)
        // 下标按属性名字母序: bottomLeft, bottomRight, topLeft, topRight
        topLeftRadius = array.getDimension(2, 0f)
        topRightRadius = array.getDimension(3, 0f)
        bottomLeftRadius = array.getDimension(0, 0f)
        bottomRightRadius = array.getDimension(1, 0f)
        array.recycle()
    }


    private fun updatePath() {
        // addRoundRect takes x,y radius pairs clockwise from top-left, so each corner's value
        // appears twice: top-left, top-right, bottom-right, bottom-left.
        val radius = arrayOf<Float>(
            topLeftRadius,
            topLeftRadius,
            topRightRadius,
            topRightRadius,
            bottomRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            bottomLeftRadius
        ).toFloatArray()
        path.reset()
        path.addRoundRect(
            rect,
            radius,
            Path.Direction.CW
        )
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // With all radii at 0 no clip is applied, so children draw unclipped.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            canvas?.clipPath(path)
        }
        super.dispatchDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        rect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        updatePath()
    }
}
