/*
 * Notifications about the drawing targets a renderer provides: a SurfaceTexture, and a plain
 * Surface, which is deprecated but still how VrSurfaceView delivers its surface. It also covers
 * SurfaceView create, change and destroy with the holder and size, and GL SafeSurfaceTexture
 * availability and release. Only the texture-destroyed call returns a value.
 */
package com.evmeto.sdk.player.callback;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evmeto.sdk.player.widget.SafeSurfaceTexture;

public interface SurfaceCallback {

    void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);

    @Deprecated
    void onSurfaceAvailable(Surface surface);

    void onSurfaceViewCreated(SurfaceView surfaceView, SurfaceHolder surfaceHolder);

    void onSurfaceViewChanged(SurfaceView surfaceView, SurfaceHolder surfaceHolder, int width, int height);

    void onGlTextureAvailable(SafeSurfaceTexture safeSurfaceTexture);

    void onSurfaceViewDestroyed(SurfaceView surfaceView, SurfaceHolder surfaceHolder);

    void onGlTextureReleased(SafeSurfaceTexture safeSurfaceTexture);

    boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);
}
