/*
 * Times each listener callback during dispatch and prints the duration, only when
 * AppContextHolder.debug is set.
 */
package com.evmeto.lib.foreback;

import app.base.AppContextHolder;

class DefaultForebackTimer implements ForebackTimer {

    ForebackLogger logger;

    DefaultForebackTimer(ForebackConfig config) {
        logger = config.getPrinter();
        // With no printer in the config, output falls back to System.out, so logger is never null.
        if (logger == null) logger = new ForebackLogger() {
            @Override
            public void print(String tag, String msg) {
                System.out.println(tag + ": " + msg);
            }
        };
    }

    public void log(String tag, String msg) {
        if (AppContextHolder.debug) {
            logger.print(tag, msg);
        }
    }

    public long currentTime() {
        return System.currentTimeMillis();
    }

    public void recordDuration(boolean fore, ForebackListener listener, long start) {
        if (AppContextHolder.debug) {
            // Elapsed milliseconds: start 1000 and now 1035 log 35 with the listener's name.
            long offset = System.currentTimeMillis() - start;
            log("Foreback-Watcher", (fore ? "前台" : "后台") + "耗时:" + offset + "  " + listener.getName());
        }
    }
}
