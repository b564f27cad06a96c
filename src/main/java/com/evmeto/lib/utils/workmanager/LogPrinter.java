/*
 * Receives a log tag and a message for output.
 */
package com.evmeto.lib.utils.workmanager;

/**
 * 日志输出接口
 */
public interface LogPrinter {
    void printLog(String tag, String info);
}
