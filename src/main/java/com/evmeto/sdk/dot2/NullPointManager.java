/*
 * A DYPointManager whose DotInit does nothing: every string getter returns an empty string, the
 * HTTP client is null, the time is zero, the interceptor list is empty, logging is ignored and
 * dots pass through unwrapped.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.sdk.dot2.interceptor.InterceptorConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

class NullPointManager extends DYPointManager {
    NullPointManager() {
        super();
        // The inherited dispatch thread is built with all three arguments null.
        mDispatchThread = new DispatchThread(null, null, null);

        sDotInterface = new DotInit() {
            @Override
            public String getAppVersion() {
                return "";
            }

            @Override
            public String getEncryptionDotUrl2() {
                return "";
            }

            @Override
            public String getBlackListUrl() {
                return "";
            }

            @Override
            public String getDeviceId() {
                return "";
            }

            @Override
            public String getUserId() {
                return "";
            }

            @Override
            public OkHttpClient getOkHttpClient() {
                return null;
            }

            @Override
            public void printLog(String tag, String info) {

            }

            @Override
            public Dot wrapper(Dot dot) {
                // Returning the dot itself means a non-null dot is never dropped by DotFlow's
                // null-wrapper check.
                return dot;
            }

            @Override
            public long getCalibratedTime() {
                return 0;
            }

            @Override
            public List<InterceptorConfig> getDotInterceptorConfig() {
                // A fresh empty list, not null, so DotInterceptor's rule loop runs zero times.
                return new ArrayList<>();
            }

        };
    }
}
