/*
 * Draws one anti-aliased white ring whose radius, stroke width and vertical center come from
 * dimension resources read once at construction. Every constructor calls initPaint, so onDraw can
 * rely on paint, radius and centerY being set.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    Paint paint;
    private int radius;
    private int centerY;

    public CircleView(Context context) {
        super(context);
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        // getDimensionPixelSize turns the dimension into a whole pixel count.
        paint.setStrokeWidth(getResources().getDimensionPixelSize(DimenResources.strokeWidth));
        paint.setAntiAlias(true);
        radius = getResources().getDimensionPixelSize(DimenResources.circleRadius);
        centerY = getResources().getDimensionPixelSize(DimenResources.centerYOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center x uses integer division, so a 101px-wide view gets x = 50; y is centerY px
        // below the top edge, not the view's middle.
        canvas.drawCircle(getWidth() / 2, 0 + centerY, radius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
