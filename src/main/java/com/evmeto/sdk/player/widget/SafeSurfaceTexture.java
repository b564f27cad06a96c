/*
 * Wraps a SurfaceTexture made for a GL texture id and tracks whether it is detached from its GL
 * context or released. detach, attach and release all lock on the wrapped texture, so these calls
 * from different threads do not interleave. Each flag changes under the same lock as its texture
 * call. attach takes the texture id to rebind to.
 */
package com.evmeto.sdk.player.widget;

import android.graphics.SurfaceTexture;

import com.evmeto.lib.dylog.DYLogger;

public class SafeSurfaceTexture {

    private final SurfaceTexture surfaceTexture;
    /**
     * Starts false, because a new SurfaceTexture is attached to the GL context current at
     * construction.
     */
    private boolean detached;
    private boolean released;


    public SafeSurfaceTexture(final int textureId) {
        surfaceTexture = new SurfaceTexture(textureId);
    }

    public void detach() {
        synchronized (surfaceTexture) {
            detached = true;
            surfaceTexture.detachFromGLContext();
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public boolean isAttached() {
        return !detached;
    }

    public boolean isDetached() {
        return detached;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * released is set only after release returns, so a release that throws leaves the flag false.
     */
    public void release() {
        synchronized (surfaceTexture) {
            surfaceTexture.release();
            released = true;
            DYLogger.logInfo("GLSurfaceVideoView", "release GLSurfaceTexture ~");
        }
    }

    public void attach(final int textureId) {
        synchronized (surfaceTexture) {
            detached = false;
            surfaceTexture.attachToGLContext(textureId);
        }
    }
}
