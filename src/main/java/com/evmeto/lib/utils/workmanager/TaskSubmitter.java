package com.evmeto.lib.utils.workmanager;

import android.app.Activity;
import android.content.Context;

/**
 * param context 对于非activity级别的任务调用tag，context传application
 */
public class TaskSubmitter {
    private Context context;

    TaskSubmitter(Context context) {
        this.context = context;
    }

    /**
     * submit short time task
     *
     * @param task has attached thread name
     */
    public void submit(NamedTask task) {
        // No delay, no repeat. The returned handle is discarded.
        schedule(task, 0, 0);
    }

    /**
     * submit short time task
     *
     * @param task has attached thread name
     */
    public void submitUrgent(NamedTask task) {
        // Urgent tasks run on the bounded pool instead of the cached pool.
        scheduleInternal(task, 0, 0, true);
    }


    /**
     * @param task   task in background
     * @param delay  delay in ms
     * @param period period between successive task executions in ms.if 0 means no need to repeat
     */
    public TaskHandle schedule(NamedTask task, long delay, long period) {
        return scheduleInternal(task, delay, period, false);
    }

    /**
     * Runs the task once, at once.
     */
    public TaskHandle schedule(NamedTask task) {
        return schedule(task, 0, 0);
    }

    /**
     * Runs the task after delay ms, then every period ms.
     */
    public TaskHandle schedulePeriodic(NamedTask task, long delay, long period) {
        return schedule(task, delay, period);
    }

    /**
     * @param task   task in background
     * @param delay  delay in ms
     * @param period period between successive task executions in ms.if 0 means no need to repeat
     */
    public TaskHandle scheduleUrgent(NamedTask task, long delay, long period) {
        return scheduleInternal(task, delay, period, true);
    }


    private TaskHandle scheduleInternal(NamedTask task, long delay, long period, boolean urgent) {
        // A resolved activity ties the task to it. Otherwise the value is null and the task is
        // unscoped.
        Activity activity = WorkManagerUtils.findActivity(context);
        return ScheduledTaskManager.getInstance().schedule(activity, task, delay, period, urgent);
    }


}
