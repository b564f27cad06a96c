package com.evmeto.httpservice.framework.net;

import android.util.Log;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Parts for the OkHttp clients built outside BaseApi.
 */
public class NetClientFactory {

    /**
     * A logging interceptor for the request line and status.
     */
    public static Interceptor create() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Log.d("DYHttp", message));
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    public static SSLSocketFactory sslSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
