package com.evmeto.httpservice.framework.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up configuration of the Retrofit clients: the context and the interceptor providers that
 * BaseApi reads when it builds a client. A provider registered for a key (host + suffix) replaces
 * the default one for that client.
 */
public class NetClient {

    private static InterceptorProvider defaultProvider;
    private static final Map<String, InterceptorProvider> hostProviders = new HashMap<>();

    public static void init(Context context) {
        NetConfig.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BaseApi.mContext = NetConfig.appContext;
    }

    public static void addInterceptor(InterceptorProvider provider) {
        defaultProvider = provider;
    }

    public static synchronized void addHostInterceptor(String key, InterceptorProvider provider) {
        hostProviders.put(key, provider);
    }

    static synchronized InterceptorProvider providerFor(String key) {
        InterceptorProvider provider = hostProviders.get(key);
        return provider != null ? provider : defaultProvider;
    }
}
