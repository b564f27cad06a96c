/*
 * A GLSurfaceView renderer that builds a VR manager in its constructor, passing itself to the
 * builder. The manager reports the playback surface through a callback, which is forwarded to the
 * SurfaceCallback. The view stores video size and rotation and measures itself through
 * VideoScaleUtil.fitVideoSize. PlayerView2 reaches the manager through getVrManager to attach,
 * detach, and read or set the scale mode.
 */
package com.evmeto.sdk.player.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.evmeto.lib.dylog.DYLogger;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.player.VideoScaleUtil;
import com.evmeto.sdk.player.VideoSize;
import com.evmeto.sdk.player.callback.Renderer;
import com.evmeto.sdk.player.callback.SurfaceCallback;
import com.evmeto.sdk.vr.VrContextHolder;

import d.b.a.k;

import java.lang.ref.WeakReference;

public class VrSurfaceView extends GLSurfaceView implements Renderer {

    private SurfaceCallback surfaceCallback;
    private int videoWidth;
    private int videoHeight;
    private int rotation = 0;
    private k vrManager;

    private void setupVrManager() {
        k.d_2 builder = k.b(getContext());
        builder.a(101);
        builder.b(1);

        // Reports unsupported features as toasts: code 1 is shown as MOTION, and any other code as
        // its number.
        builder.a(new k.j() {
            @Override
            public void a(int i) {
                if (i == 1) {
                    ToastUtils.showToast("onNotSupport:MOTION");
                }
                else {
                    ToastUtils.showToast("onNotSupport:" + String.valueOf(i));
                }
            }
        });

        builder.a(new k.k_2() {
            @Override
            public void a(Surface surface) {
                DYLogger.logInfo("VrMgr", "switchRenderType() surface:" + surface);
                // Forwards to the deprecated onSurfaceAvailable. The callback field is read
                // without a null check, so setSurfaceCallback has to run before the manager
                // delivers a surface.
                surfaceCallback.onSurfaceAvailable(surface);
            }
        });
        vrManager = builder.a(this);
        // The static holder keeps only a weak reference, and each new VrSurfaceView replaces it
        // with its own manager.
        VrContextHolder.contextRef = new WeakReference<>(vrManager);
    }

    public VrSurfaceView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measure is replaced by the size fitted from the parent's spec sizes, the
        // stored video size and the rotation.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        VideoSize size = VideoScaleUtil.fitVideoSize(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec), videoWidth, videoHeight, rotation);

        setMeasuredDimension(size.width, size.height);
    }

    public k getVrManager() {
        return vrManager;
    }

    @Override
    public void setSurfaceCallback(SurfaceCallback callback) {
        surfaceCallback = callback;
    }

    private void init(Context context) {
        setupVrManager();
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Only stores the size and requests no layout, so callers follow with setRotation, as
        // PlayerView2.setVideoSize does.
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void setRotation(int rotation) {
        this.rotation = rotation;
        // Requests layout so onMeasure refits with the new value.
        requestLayout();
    }

    public void setScaleMode(int mode) {
        vrManager.a(getContext(), mode);
    }
}
