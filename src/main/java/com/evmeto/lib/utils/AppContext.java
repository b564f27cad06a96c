/*
 * Gives static access to the application Context held by AppContextHolder.
 */
package com.evmeto.lib.utils;

import android.content.Context;

import app.base.AppContextHolder;

public class AppContext {
    public static Context getContext() {
        return AppContextHolder.context;
    }
}
