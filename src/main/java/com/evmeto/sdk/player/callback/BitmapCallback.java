/*
 * Receives a single captured video frame as a Bitmap.
 */
package com.evmeto.sdk.player.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onFrameCaptured(Bitmap bitmap);
}
