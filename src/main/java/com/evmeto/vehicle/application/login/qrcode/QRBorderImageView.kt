/*
 * Image view that draws its image and then strokes a rectangle in the dy_orange color along the
 * canvas clip bounds. It then adds thick L-shaped marks at the four corners. Each mark starts at a
 * corner point moved outward by half the border width, so the mark's center line sits on the
 * border's outer edge. All sizes are dp values converted once when the view is built. onDraw
 * refills a single reused Rect field on every frame.
 */
package com.evmeto.vehicle.application.login.qrcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.xl.hd.R

class QRBorderImageView @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(mContext, attrs, defStyleAttr) {

    /**
     * Receives the canvas clip bounds each frame; the border and all eight corner arms are placed
     * from it rather than from the view's width and height.
     */
    private val clipRect = Rect()
    /**
     * Stroke width of the rectangle; half of it is the outward offset applied to every corner
     * point.
     */
    private val borderWidth = dpToPx(2)
    /**
     * Corner arms use this much thicker stroke, so they stand out over the thin border.
     */
    private val cornerStrokeWidth = dpToPx(10)
    /**
     * Length of each arm of a corner mark, measured from the offset corner point.
     */
    private val cornerLength = dpToPx(32)

    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        // Miter joins keep the rectangle's corners square instead of rounded or bevelled.
        strokeJoin = Paint.Join.MITER
        strokeWidth = borderWidth.toFloat()
        color = resources.getColor(R.color.dy_orange)
    }

    /**
     * No join or cap is set, so each corner is two separate lines with default butt caps rather
     * than one joined path.
     */
    private val cornerPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = cornerStrokeWidth.toFloat()
        isAntiAlias = true
        color = resources.getColor(R.color.dy_orange)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Must run before any drawing below, since every coordinate is read from clipRect.
        canvas.getClipBounds(clipRect)

        canvas.drawRect(clipRect, borderPaint)

        // Top-left horizontal arm, running right from the shifted corner; e.g. clip left 0 and top
        // 0 with a 4 px border and 64 px arm gives a line from (-2,-2) to (62,-2).
        canvas.drawLine(
            (clipRect.left - borderWidth / 2).toFloat(),
            (clipRect.top - borderWidth / 2).toFloat(),
            (clipRect.left - borderWidth / 2 + cornerLength).toFloat(),
            (clipRect.top - borderWidth / 2).toFloat(),
            cornerPaint
        )
        // Vertical arm of the same corner, running down from that point.
        canvas.drawLine(
            (clipRect.left - borderWidth / 2).toFloat(),
            (clipRect.top - borderWidth / 2).toFloat(),
            (clipRect.left - borderWidth / 2).toFloat(),
            (clipRect.top - borderWidth / 2 + cornerLength).toFloat(),
            cornerPaint
        )

        // Top-right mark: the corner point moves right and up by half the border width, and the
        // horizontal arm runs back to the left.
        canvas.drawLine(
            (clipRect.right + borderWidth / 2).toFloat(),
            (clipRect.top - borderWidth / 2).toFloat(),
            (clipRect.right + borderWidth / 2 - cornerLength).toFloat(),
            (clipRect.top - borderWidth / 2).toFloat(),
            cornerPaint
        )
        canvas.drawLine(
            (clipRect.right + borderWidth / 2).toFloat(),
            (clipRect.top - borderWidth / 2).toFloat(),
            (clipRect.right + borderWidth / 2).toFloat(),
            (clipRect.top - borderWidth / 2 + cornerLength).toFloat(),
            cornerPaint
        )

        // Bottom-right mark: the offset is added on both axes, and both arms run back toward the
        // center.
        canvas.drawLine(
            (clipRect.right + borderWidth / 2).toFloat(),
            (clipRect.bottom + borderWidth / 2).toFloat(),
            (clipRect.right + borderWidth / 2 - cornerLength).toFloat(),
            (clipRect.bottom + borderWidth / 2).toFloat(),
            cornerPaint
        )
        canvas.drawLine(
            (clipRect.right + borderWidth / 2).toFloat(),
            (clipRect.bottom + borderWidth / 2).toFloat(),
            (clipRect.right + borderWidth / 2).toFloat(),
            (clipRect.bottom + borderWidth / 2 - cornerLength).toFloat(),
            cornerPaint
        )

        // Bottom-left mark mirrors the top-left one, with its vertical arm running up.
        canvas.drawLine(
            (clipRect.left - borderWidth / 2).toFloat(),
            (clipRect.bottom + borderWidth / 2).toFloat(),
            (clipRect.left - borderWidth / 2 + cornerLength).toFloat(),
            (clipRect.bottom + borderWidth / 2).toFloat(),
            cornerPaint
        )
        canvas.drawLine(
            (clipRect.left - borderWidth / 2).toFloat(),
            (clipRect.bottom + borderWidth / 2).toFloat(),
            (clipRect.left - borderWidth / 2).toFloat(),
            (clipRect.bottom + borderWidth / 2 - cornerLength).toFloat(),
            cornerPaint
        )
    }
}
