/*
 * Sink for debug timing lines; without one, DefaultForebackTimer prints to System.out.
 */
package com.evmeto.lib.foreback;

public interface ForebackLogger {
    void print(String tag, String msg);
}
