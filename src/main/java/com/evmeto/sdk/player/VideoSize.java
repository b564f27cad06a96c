/*
 * Mutable width and height pair returned by VideoScaleUtil.fitVideoSize.
 */
package com.evmeto.sdk.player;

public class VideoSize {
    public int width;
    public int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
