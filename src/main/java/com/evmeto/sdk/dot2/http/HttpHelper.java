/*
 * Builds form POST and plain GET requests and enqueues them asynchronously on the OkHttp client
 * held by the DYPointManager instance, so that client must be set before any call.
 */
package com.evmeto.sdk.dot2.http;

import com.evmeto.sdk.dot2.DYPointManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.FormBody;

public class HttpHelper {

    public static OkHttpClient getClient() {
        return DYPointManager.getInstance().okHttpClient;
    }

    /**
     * Each params entry becomes one form field, and each headerMap entry replaces any header of
     * the same name.
     */
    public static void post(String url, Map<String, String> params, Map<String, String> headerMap, Callback callback) {
        final WeakReference<Callback> cb = new WeakReference<>(callback);
        FormBody.Builder fb = new FormBody.Builder();
        for (String key : params.keySet()) {
            fb.add(key, params.get(key));
        }

        Request.Builder header = new Request.Builder();
        header.url(url);
        header.post(fb.build());

        for (String headKey : headerMap.keySet()) {
            header.header(headKey, headerMap.get(headKey));
        }

        Call call = getClient().newCall(header.build());
        if (cb.get() != null) {
            call.enqueue(cb.get());
        }
    }

    public static void get(String url, Callback callback) {
        WeakReference<Callback> cb = new WeakReference<>(callback);
        Request.Builder req = new Request.Builder();
        req.url(url);
        Call call = getClient().newCall(req.build());
        if (cb.get() != null) {
            call.enqueue(cb.get());
        }

    }

    // 获取一个没有拦截器的okhttpClient
    public static OkHttpClient copyWithoutInterceptors(OkHttpClient client) {
        // newBuilder starts from the same settings. Only the builder's application interceptor
        // list is cleared, so network interceptors and the original client are left as they are.
        OkHttpClient.Builder builder = client.newBuilder();
        builder.interceptors().clear();
        return builder.build();
    }
}
