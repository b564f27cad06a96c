/*
 * Static entry point that builds every Player as a DyRTCLivePlayerImpl.
 */
package com.dy.rtc.impl;

import android.content.Context;

public abstract class PlayerFactory implements Player {
    public static Player create(final Context context) {
        return new DyRTCLivePlayerImpl(context);
    }
}
