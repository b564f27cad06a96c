/*
 * Forwards app lifecycle events to DYPointManager: background saves the cache, foreground queues
 * the foreground step, and start schedules a repeating timerUpload.
 */
package com.evmeto.sdk.dot2;

import app.base.AppContextHolder;

import com.evmeto.lib.utils.workmanager.NamedTask;
import com.evmeto.lib.utils.workmanager.TaskSchedulerFactory;

class DotCacheObserver implements AppStatusObserver {
    @Override
    public void onAppBackground() {
        DYPointManager.getInstance().saveCacheToSp();
    }

    @Override
    public void onAppFroeground() {
        DYPointManager.getInstance().appForeground();
    }

    @Override
    public void onAppStart() {
        // 15 s and 2 min are passed to the scheduler for this named periodic task.
        TaskSchedulerFactory.create(AppContextHolder.context).schedulePeriodic(new NamedTask("DotCacheObserver") {
            @Override
            protected void execute() {
                DYPointManager.getInstance().timerUpload();
            }
        }, 15 * 1000L, 2 * 60 * 1000L);
    }
}
