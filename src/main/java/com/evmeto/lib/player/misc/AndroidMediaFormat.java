/*
 * Wraps an android.media.MediaFormat behind IMediaFormat and forwards value lookups to it. When it
 * was built with null, it answers 0 for integers and null for strings instead of throwing.
 */
package com.evmeto.lib.player.misc;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;

public class AndroidMediaFormat implements IMediaFormat {
    /**
     * May be null; each method checks it before use.
     */
    private final MediaFormat mMediaFormat;

    public AndroidMediaFormat(MediaFormat mediaFormat) {
        mMediaFormat = mediaFormat;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int getInteger(String name) {
        // With no wrapped format, integer lookups return 0, so a caller cannot tell a missing
        // format from a stored 0.
        if (mMediaFormat == null)
            return 0;
        return mMediaFormat.getInteger(name);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String getString(String name) {
        if (mMediaFormat == null)
            return null;
        return mMediaFormat.getString(name);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String toString() {
        StringBuilder out = new StringBuilder(128);
        out.append(AndroidMediaFormat.class.getName());
        out.append('{');
        if (mMediaFormat != null) {
            out.append(mMediaFormat.toString());
        } else {
            out.append("null");
        }
        out.append('}');
        return out.toString();
    }
}
