/*
 * Checks each dot against the host's InterceptorConfig rules, matching by event key or by the
 * presence of an ext key. The first matching rule with forceUpload sends the dot at once to that
 * rule's URL through DotFlow.addForceDot and returns true. Matches without it are only logged, and
 * the loop continues.
 */
package com.evmeto.sdk.dot2.interceptor;

import com.evmeto.lib.utils.HtmlTextUtils;
import com.evmeto.sdk.dot2.Dot;
import com.evmeto.sdk.dot2.DotFlow;
import com.evmeto.sdk.dot2.DotInit;

import androidx.collection.ArrayMap;

import java.util.List;

public class DotInterceptor {
    DotInit dotInit;

    public DotInterceptor(DotInit dotInit) {
        this.dotInit = dotInit;
    }

    public boolean intercept(DotFlow dotFlow, Dot dot) {
        List<InterceptorConfig> interceptorConfigs = dotInit.getDotInterceptorConfig();
        // getKey must not be null, because equals is called on it below.
        String key = dot.getKey();
        ArrayMap<String, String> extMap = dot.ext;

        if (interceptorConfigs!=null) {
            for (InterceptorConfig interceptorConfig : interceptorConfigs) {
                String killKey = HtmlTextUtils.nullToEmpty(interceptorConfig.eventKey);
                String nullToEmpty = HtmlTextUtils.nullToEmpty(interceptorConfig.extKey);
                // Example: a rule with eventKey "a" and extKey "b" matches a dot keyed "x" whose
                // ext maps "b" to any non-null value.
                if (key.equals(killKey) || hasExt(extMap, nullToEmpty)) {
                    if (interceptorConfig.forceUpload) {
                        dotFlow.addForceDot(dot, interceptorConfig.url);
                        dotInit.printLog("dy_dot_new", "dot catched, force upload: " + dot.toString());
                        return true;
                    } else {
                        dotInit.printLog("dy_dot_new", "dot catched, cached");

                    }
                }
            }
        }

        return false;
    }

    /**
     * True only when the map holds a non-null value for key. A null map or an exception gives
     * false.
     */
    public boolean hasExt(ArrayMap<String, String> extMap, String key) {
        try {
            if (extMap != null) {
                String s = extMap.get(key);
                return s != null;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

}
