/*
 * Shows video on a TextureView and forwards its SurfaceTexture lifecycle to a SurfaceCallback. The
 * constructor registers the view as its own SurfaceTextureListener. Availability and destruction
 * go to the listener when one is set, while size changes are only logged and frame updates
 * ignored. Sizing goes through fitVideoSize in onMeasure, and setSurfaceTexture lets a caller
 * install a SurfaceTexture it holds.
 */
package com.evmeto.sdk.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.evmeto.lib.dylog.DYLogger;
import com.evmeto.sdk.player.VideoScaleUtil;
import com.evmeto.sdk.player.VideoSize;
import com.evmeto.sdk.player.callback.Renderer;
import com.evmeto.sdk.player.callback.SurfaceCallback;

public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener, Renderer {
    private static final String TAG = TextureVideoView.class.getName();
    private int scaleType = 0;
    private SurfaceCallback listener;
    private int videoWidth;
    private int videoHeight;

    public TextureVideoView(Context context) {
        // Delegates with null attributes so the listener registration in the two-argument
        // constructor always happens.
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    @Override
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void setRotation(int rotation) {
        // Stored as scaleType for fitVideoSize, followed by requestLayout so the new value is
        // measured.
        this.scaleType = rotation;
        requestLayout();
    }

    @Override
    public void setSurfaceCallback(SurfaceCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // fitVideoSize turns the spec sizes, video size and scaleType into the measured size,
        // replacing what super set.
        VideoSize videoSize = VideoScaleUtil.fitVideoSize(width, height, this.videoWidth, this.videoHeight, this.scaleType);
        this.setMeasuredDimension(videoSize.width, videoSize.height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        DYLogger.logInfo(TAG, "onSurfaceTextureAvailable surfaceTexture: " + surfaceTexture + ",  width: " + width + "  height:" + height);
        if (listener != null) {
            listener.onSurfaceTextureAvailable(surfaceTexture);
        }
    }

    /**
     * Returning true tells TextureView to release the SurfaceTexture itself, while false leaves
     * release to whoever keeps it; the listener decides, and with no listener the view releases
     * it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        DYLogger.logInfo(TAG, "onSurfaceTextureDestroyed surfaceTexture: " + surfaceTexture);
        if (listener != null) {
            return listener.onSurfaceTextureDestroyed(surfaceTexture);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // No resize is forwarded, because the measured size comes from fitVideoSize rather than
        // from this callback.
        DYLogger.logInfo(TAG, "onSurfaceTextureSizeChanged surfaceTexture: " + surfaceTexture + ",  width: " + width + "  height:" + height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Compares by reference, so only a different instance reaches TextureView, and passing null
     * while a texture is held still goes through.
     */
    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // 仅在 SurfaceTexture 变化时才重新设置
        if (this.getSurfaceTexture() != surfaceTexture) {
            super.setSurfaceTexture(surfaceTexture);
        }
    }
}
