/*
 * Shows video on a SurfaceView and passes the surface lifecycle to a SurfaceCallback. The
 * constructor registers the view as its own holder callback, so surfaceCreated, surfaceChanged and
 * surfaceDestroyed each forward the view and holder to the listener when one is set. Events that
 * arrive before setSurfaceCallback are only logged. Size is decided in onMeasure by fitVideoSize
 * from the values given to setVideoSize and setRotation.
 */
package com.evmeto.sdk.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evmeto.lib.dylog.DYLogger;
import com.evmeto.sdk.player.VideoScaleUtil;
import com.evmeto.sdk.player.VideoSize;
import com.evmeto.sdk.player.callback.Renderer;
import com.evmeto.sdk.player.callback.SurfaceCallback;

public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback, Renderer {
    private static final String TAG = SurfaceVideoView.class.getName();
    private int scaleType = 0;
    private SurfaceCallback listener;
    private int videoWidth;
    private int videoHeight;

    public SurfaceVideoView(Context context) {
        // Delegates with null attributes and style 0, so both constructors register the holder
        // callback.
        this(context, null, 0);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    /**
     * Stored only; no layout is requested, so the new size is used at the next measure.
     */
    @Override
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void setRotation(int rotation) {
        // Stored as scaleType for fitVideoSize, and requestLayout makes the view remeasure with
        // it.
        this.scaleType = rotation;
        requestLayout();
    }

    @Override
    public void setSurfaceCallback(SurfaceCallback listener) {
        this.listener = listener;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size set by super is replaced by fitVideoSize's result, computed from the
        // spec sizes, the video size and scaleType.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        VideoSize videoSize = VideoScaleUtil.fitVideoSize(width, height, this.videoWidth, this.videoHeight, this.scaleType);
        this.setMeasuredDimension(videoSize.width, videoSize.height);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DYLogger.logInfo(TAG, "surfaceChanged, holder: " + holder + " width: " + width + "  height:" + height);
        if (listener != null) {
            listener.onSurfaceViewChanged(this, holder, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DYLogger.logInfo(TAG, "surfaceCreated, holder: " + holder + " surface:" + holder.getSurface());
        if (listener != null) {
            listener.onSurfaceViewCreated(this, holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DYLogger.logInfo(TAG, "surfaceDestroyed, holder: " + holder);
        // The holder's surface must not be used after this returns, so the listener has to stop
        // drawing into it within this call.
        if (listener != null) {
            listener.onSurfaceViewDestroyed(this, holder);
        }
    }
}
