/*
 * Setters that PlayerView2 calls on whichever video view it hosts: rotation, video size and
 * surface callback.
 */
package com.evmeto.sdk.player.callback;

public interface Renderer {

    void setRotation(int rotation);

    void setVideoSize(int width, int height);

    void setSurfaceCallback(SurfaceCallback surfaceCallback);

}
