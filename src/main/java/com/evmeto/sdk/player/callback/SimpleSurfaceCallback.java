/*
 * Implements SurfaceCallback with empty bodies, so a subclass overrides only the notifications it
 * uses.
 */
package com.evmeto.sdk.player.callback;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evmeto.sdk.player.widget.SafeSurfaceTexture;

public class SimpleSurfaceCallback implements SurfaceCallback {
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onSurfaceAvailable(Surface surface) {

    }

    @Override
    public void onSurfaceViewCreated(SurfaceView surfaceView, SurfaceHolder surfaceHolder) {

    }

    @Override
    public void onSurfaceViewChanged(SurfaceView surfaceView, SurfaceHolder surfaceHolder, int width, int height) {

    }

    @Override
    public void onGlTextureAvailable(SafeSurfaceTexture surfaceTexture) {

    }

    @Override
    public void onSurfaceViewDestroyed(SurfaceView surfaceView, SurfaceHolder surfaceHolder) {

    }

    @Override
    public void onGlTextureReleased(SafeSurfaceTexture surfaceTexture) {

    }

    /**
     * This is the one default that returns a value. It answers true, so a listener that overrides
     * nothing still reports true to the texture-destroyed notice.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return true;
    }
}
