/*
 * An OkHttp interceptor that prepares each outgoing request. It makes sure the URL carries
 * client_sys=android and queues the aid, User-Device and User-Agent headers. It signs the request
 * through UrlSigner using a time rounded down to the minute, then puts the signature in the query
 * string when auth_position is auth_position_url, or in an auth header otherwise. The queued
 * headers are added only after signing, so a signing failure still sends the request, just without
 * auth.
 */
package com.evmeto.httpservice.auth;

import android.text.TextUtils;

import com.evmeto.httpservice.framework.net.NetConfig;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为请求添加设备、UA 及鉴权签名
 */
public class AuthInterceptor implements Interceptor {

    /**
     * Returns the trimmed response_type query value, or "" when it is absent or empty.
     */
    private String getResponseType(Request request) {
        String res = request.url().queryParameter("response_type");
        if (TextUtils.isEmpty(res)) {
            return "";
        }

        return res.trim();
    }

    private HttpUrl withClientSys(Request request) {
        HttpUrl httpUrl = request.url();
        // Parses a copy of the URL into a builder, so the original request URL is left unchanged.
        HttpUrl.Builder newbuilder = HttpUrl.get(httpUrl.toString()).newBuilder();
        if (TextUtils.isEmpty(httpUrl.queryParameter("client_sys"))) {
            newbuilder.addQueryParameter("client_sys", "android");
            return newbuilder.build();
        }
        return newbuilder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request origin = chain.request();
        HttpUrl url = withClientSys(chain.request());
        Request.Builder requestBuilder = origin.newBuilder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        // The insertion order here is the order in which the headers are later added.
        Map<String, String> header = new LinkedHashMap<>();
        header.put("aid", "androidxlv");
        //获取Device
        String deviceIdBase64 = DeviceIdUtil.buildDeviceHeader(NetConfig.appContext);
        header.put("User-Device", deviceIdBase64);
        header.put("User-Agent", UserAgent.INSTANCE.getUserAgent());

        // Both values are read from the rewritten request, which carries the same query parameters
        // as the original plus client_sys.
        String authPosition = getAuthPosition(request);
        String responseType = getResponseType(request);

        try {
            // A caller-supplied time header is reused as is. A non-numeric value throws in
            // parseLong, is caught below, and leaves the request without auth.
            String timeString = origin.header("time");
            long time = 0;
            if (TextUtils.isEmpty(timeString)) {
                // Rounds down to whole minutes in seconds, e.g. 125000 becomes 125, then 2, then
                // 120.
                time = ServerTime.getServerTime() / 1000 / 60 * 60;
                header.put("time", String.valueOf(time));
            } else {
                time = Long.parseLong(timeString);
            }
            // The signature is computed over the original request. UrlSigner ignores client_sys
            // there, and the signed URL builder adds it back itself.
            String authStr = UrlSigner.buildAuthUrl(NetConfig.appContext, origin, time);

            // In URL mode the auth_position marker is removed so it is not sent. Time, auth and
            // aid are appended as query parameters instead of the auth header.
            if (TextUtils.equals("auth_position_url", authPosition)) {
                HttpUrl.Builder urlBuilder = request.url().newBuilder();
                urlBuilder.removeAllQueryParameters("auth_position");
                urlBuilder.addQueryParameter("time", String.valueOf(time));
                urlBuilder.addQueryParameter("auth", authStr);
                urlBuilder.addQueryParameter("aid", "androidxlv");

                if (!TextUtils.isEmpty(responseType)) {
                    urlBuilder.removeAllQueryParameters("response_type");
                }

                HttpUrl newUrl = urlBuilder.build();
                Request.Builder requestBuilder1 = request.newBuilder();
                requestBuilder1.url(newUrl);
                request = requestBuilder1.build();
            } else {
                header.put("auth", authStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request.Builder newBuilder = request.newBuilder();
        Set<Map.Entry<String, String>> set = header.entrySet();

        for (Map.Entry<String, String> entry : set) {
            // addHeader appends rather than replaces, so any existing value of the same name
            // stays.
            newBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        if (!TextUtils.isEmpty(responseType)) {
            // Stores the response_type string as the request tag, so later stages can read it back
            // with request.tag().
            newBuilder.tag(responseType);
        }

        Request newRequest = newBuilder.build();
        return chain.proceed(newRequest);
    }

    /**
     * Returns the trimmed auth_position query value, or "" when it is absent or empty.
     */
    private String getAuthPosition(Request request) {
        String authPosition = request.url().queryParameter("auth_position");
        if (TextUtils.isEmpty(authPosition)) {
            return "";
        }
        return authPosition.trim();
    }
}
