package com.evmeto.lib.utils.workmanager;

/**
 * 已提交任务的句柄
 */
public interface TaskHandle {
}
