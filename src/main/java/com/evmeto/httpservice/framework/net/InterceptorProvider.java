package com.evmeto.httpservice.framework.net;

import okhttp3.Interceptor;

/**
 * Supplies the interceptors a Retrofit client adds after AuthInterceptor, in order.
 */
public interface InterceptorProvider {

    Interceptor[] getInterceptors();
}
