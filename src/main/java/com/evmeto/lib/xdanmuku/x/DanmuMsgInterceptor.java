/*
 * Callback that receives each incoming message as its type code, raw text and decoded key-value
 * map.
 */
package com.evmeto.lib.xdanmuku.x;

import java.util.HashMap;

public interface DanmuMsgInterceptor {
    public void onMessage(int type, String content, HashMap<String, String> data);
}
