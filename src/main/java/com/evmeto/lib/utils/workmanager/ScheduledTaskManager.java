/*
 * Process-wide singleton that schedules NamedTasks. One scheduler thread handles delays and
 * fixed-rate repeats. On each firing ScheduledRunner only passes the task to the Dispatcher, to
 * its bounded pool for urgent work and its cached pool otherwise, so task code never runs on the
 * scheduler thread. Handles for tasks tied to a live Activity are stored per Activity hash code,
 * and tasks for a destroyed or finishing Activity are not scheduled.
 */
package com.evmeto.lib.utils.workmanager;

import android.app.Activity;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class ScheduledTaskManager {
    private static volatile ScheduledTaskManager instance = null;
    private final SparseArray<List<TaskHandle>> handlesByKey = new SparseArray<>();
    private final Object lock = new Object();

    private ScheduledTaskManager() {
    }

    static ScheduledTaskManager getInstance() {
        // Double-checked locking: instance is volatile, and creation locks on
        // TaskSchedulerFactory.class.
        if (instance == null) synchronized (TaskSchedulerFactory.class) {
            if (instance == null) {
                instance = new ScheduledTaskManager();
            }
        }
        return instance;
    }

    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private Dispatcher dispatcher = new Dispatcher();

    TaskHandle schedule(Activity activity, NamedTask runnable, long delay, long period, boolean urgent) {
        synchronized (lock) {
            // Attached before the Activity check, so in debug a task that will never be scheduled
            // still gets a watcher.
            monitor.attachWatcher(runnable, urgent);
            ScheduledFuture handle;

            Runnable scheduledRunnable = new ScheduledRunner(runnable, urgent);

            if (activity != null) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    // Returns a handle with no future, so the task never runs.
                    return new ScheduledTaskHandle(null, null, urgent);
                }
                // A positive period means fixed-rate repeats; for example, delay 0 and period
                // 600000 run now and then every ten minutes, while a period of zero or less runs
                // once. Since each firing only dispatches, a task slower than its period can
                // overlap its next run on another pool thread.
                handle = period > 0 ? scheduler.scheduleAtFixedRate(scheduledRunnable, delay, period, TimeUnit.MILLISECONDS) :
                        scheduler.schedule(scheduledRunnable, delay, TimeUnit.MILLISECONDS);

                TaskHandle key = new ScheduledTaskHandle(handle, scheduledRunnable, urgent);
                registerHandle(activity.hashCode(), key);
                return key;
            } else {
                handle = period > 0 ? scheduler.scheduleAtFixedRate(scheduledRunnable, delay, period, TimeUnit.MILLISECONDS) :
                        scheduler.schedule(scheduledRunnable, delay, TimeUnit.MILLISECONDS);
                return new ScheduledTaskHandle(handle, scheduledRunnable, urgent);
            }
        }
    }

    /**
     * Creates the list on first use and allows duplicates; SparseArray is not thread-safe, and
     * schedule calls this while holding lock.
     */
    void registerHandle(int classHashCode, TaskHandle key) {
        List<TaskHandle> activityScopedKeys = handlesByKey.get(classHashCode);
        if (activityScopedKeys == null) {
            activityScopedKeys = new ArrayList<>();
            handlesByKey.put(classHashCode, activityScopedKeys);
        }
        activityScopedKeys.add(key);
    }


    private class ScheduledRunner implements Runnable {

        Runnable task;
        boolean urgent = false;

        ScheduledRunner(NamedTask task, boolean urgent) {
            this.task = task;
            this.urgent = urgent;
        }

        void runTask() {
            Runnable task = this.task;
            if (task != null) {
                task.run();
            }
        }

        @Override
        public void run() {
            if (urgent) {
                dispatcher.executeBounded(new Runnable() {
                    @Override
                    public void run() {
                        runTask();
                    }
                });
            } else {
                dispatcher.executeCached(new Runnable() {
                    @Override
                    public void run() {
                        runTask();
                    }
                });
            }
        }
    }

    private class ScheduledTaskHandle implements TaskHandle {

        ScheduledTaskHandle(ScheduledFuture future, Runnable scheduledRunnable, boolean urgent) {
        }
    }


    /**
     * Field initializers run in textual order, so dispatcher is already set here. The
     * ThreadMonitor constructor may post a debug watcher, but it reaches getInstance only 60
     * seconds later, after instance is assigned.
     */
    ThreadMonitor monitor = new ThreadMonitor(dispatcher);

}
