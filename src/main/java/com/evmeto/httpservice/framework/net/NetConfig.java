package com.evmeto.httpservice.framework.net;

import android.content.Context;

/**
 * Application context for the interceptors; set by NetClient.init before the first request.
 */
public class NetConfig {

    public static Context appContext;
}
