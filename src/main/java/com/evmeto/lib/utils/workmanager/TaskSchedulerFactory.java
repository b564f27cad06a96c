/*
 * Builds a new TaskSubmitter for the given context on every call; nothing is cached.
 */
package com.evmeto.lib.utils.workmanager;

import android.content.Context;

/**
 * param context 对于非activity级别的任务调用tag，context传application
 */
public class TaskSchedulerFactory {
    public static TaskSubmitter create(Context context) {
        return new TaskSubmitter(context);
    }
}
