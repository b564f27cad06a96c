/*
 * Logs a native-layer outcome as JSON through DYLogManager.info, with "Native-" prepended to the
 * module name as the tag. buildStateJson turns the state into "success" or "failed" and pairs it
 * with the message, e.g. FAILED and "load error" give {"state":"failed","msg":"load error"}.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeLog {

    /**
     * 记录Native层日志
     *
     * @param nativeName
     * @param state
     * @param msg
     */
    @Deprecated
    public static void logNative(String nativeName, STATE state, String msg) {
        DYLogManager.info("Native-" + nativeName, buildStateJson(state, msg));
    }

    public enum STATE {
        SUCCESS, FAILED
    }

    private static String buildStateJson(STATE state, String msg) {
        String stateString = "success";
        // A null state throws NullPointerException at this switch; a null msg leaves the msg key
        // out, because org.json drops keys put with null.
        switch (state) {
            case SUCCESS:
                stateString = "success";
                break;
            case FAILED:
                stateString = "failed";
                break;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", stateString);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
