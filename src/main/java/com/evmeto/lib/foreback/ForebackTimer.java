/*
 * Clock and duration hooks that DispatchForeback calls around each listener callback.
 */
package com.evmeto.lib.foreback;

public interface ForebackTimer {
    long currentTime();
    void recordDuration(boolean fore, ForebackListener listener, long start);
}
