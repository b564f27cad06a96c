/*
 * Forwards a step message to DYLogManager.info at info level, with "Step-" prepended to the
 * caller's tag.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLogManager;

public class StepLog {

    @Deprecated
    public static void logStep(String tag, String msg) {
        DYLogManager.info("Step-" + tag, msg);
    }

    public enum STATE {
        SUCCESS, FAILED
    }
}
