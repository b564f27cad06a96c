/*
 * Host-supplied callbacks for upload URLs, identity values, logging, dot wrapping and interceptor
 * rules, used by DotFlow, DotInterceptor and NullPointManager.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.sdk.dot2.interceptor.InterceptorConfig;

import java.util.List;

import okhttp3.OkHttpClient;

public interface DotInit {
    String getAppVersion();
    String getEncryptionDotUrl2();
    String getBlackListUrl();
    String getDeviceId();
    String getUserId();
    OkHttpClient getOkHttpClient();
    void printLog(String tag, String info);
    Dot wrapper(Dot dot);
    long getCalibratedTime();
    List<InterceptorConfig> getDotInterceptorConfig();
}
