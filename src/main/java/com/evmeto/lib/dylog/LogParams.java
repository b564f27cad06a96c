/*
 * Collects key/value pairs into a JSON object for log entries. Each value is stored as its
 * toString text, with null stored as the text "null", and put returns this so calls can chain.
 */
package com.evmeto.lib.dylog;

import org.json.JSONException;
import org.json.JSONObject;

public class LogParams {

    private JSONObject json = new JSONObject();

    public LogParams put(String key, Object value) {
        try {
            String valueStr;
            if (value == null) {
                valueStr = "null";
            } else {
                valueStr = value.toString();
            }
            // A repeated key replaces the earlier value.
            json.put(key, valueStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String toJsonString() {
        return json == null ? "" : json.toString();
    }

    /** The params as a JSON string, as callers building a log entry name it. */
    public String build() {
        return toJsonString();
    }

}
