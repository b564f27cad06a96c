/*
 * Holds listeners that ForebackManager adds to its dispatcher during construction.
 */
package com.evmeto.lib.foreback;

import java.util.ArrayList;
import java.util.List;

public class ForebackRegistry {

    // 待注册的监听者
    static List<NamedForebackListener> pendingListeners = new ArrayList<>();

    public static void init() {
    }
}
