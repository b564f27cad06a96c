/*
 * Debug-only diagnostics for the workmanager pools. If WorkManagerUtils.debug is set at
 * construction, it posts to the background looper, 60 seconds later, an urgent "Watcher" task that
 * repeats every ten minutes. That task toasts and logs describeState once the current thread group
 * holds over 400 active threads. attachWatcher gives tasks a TaskWatcher that times urgent runs
 * and warns past ten seconds. describeState joins both pools' counters, read straight from the
 * Dispatcher's fields, with the names of all live threads.
 */
package com.evmeto.lib.utils.workmanager;

import android.os.Handler;

import com.evmeto.lib.utils.BackgroundLooperThread;
import com.evmeto.lib.utils.ToastUtils;

import app.base.AppContextHolder;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 管理线程监控
 */
class ThreadMonitor {

    Dispatcher dispatcher;

    ThreadMonitor(Dispatcher dispatcher) {

        this.dispatcher = dispatcher;
        scheduleMonitoring();
    }

    void attachWatcher(NamedTask namedTask, boolean urgent) {
        // debug is read at attach time, so tasks submitted while it is false carry no watcher.
        if (WorkManagerUtils.debug) {
            namedTask.setWatchListener(new TaskWatcher(namedTask, urgent));
        }
    }

    String describeQueues() {
        String executorQueueServiceInfo = null;

        Dispatcher info = this.dispatcher;
        StringBuilder result = new StringBuilder();

        // -1 marks a pool not built yet and prints as an empty value, giving
        // "queueSize:,activeCount:," and so on before the first urgent task.
        int boundQueueSize = -1;
        int boundQueueActiveCount = -1;
        long boundNumberOfCompletedTasks = -1;
        long boundNumberOfTasks = -1;

        int unboundQueueSize = -1;
        int unboundQueueActiveCount = -1;
        long unboundNumberOfCompletedTasks = -1;
        long unboundNumberOfTasks = -1;


        // Read without the Dispatcher's lock, so the counters are moving snapshots.
        ThreadPoolExecutor boundedPool = info.boundedPool;
        ThreadPoolExecutor cachedPool = info.cachedPool;
        if (boundedPool != null) {
            boundQueueSize = boundedPool.getQueue().size();
            boundQueueActiveCount = boundedPool.getActiveCount();
            boundNumberOfCompletedTasks = boundedPool.getCompletedTaskCount();
            boundNumberOfTasks = boundedPool.getTaskCount();
        }
        if (cachedPool != null) {
            unboundQueueSize = cachedPool.getQueue().size();
            unboundQueueActiveCount = cachedPool.getActiveCount();
            unboundNumberOfCompletedTasks = cachedPool.getCompletedTaskCount();
            unboundNumberOfTasks = cachedPool.getTaskCount();
        }

        result.append("executorQueueServiceInfo-> ")
                .append("queueSize:").append(boundQueueSize == -1 ? "" : boundQueueSize).append(",")
                .append("activeCount:").append(boundQueueActiveCount == -1 ? "" : boundQueueActiveCount).append(",")
                .append("completedTaskCount:").append(boundNumberOfCompletedTasks == -1 ? "" : boundNumberOfCompletedTasks).append(",")
                .append("taskCount:").append(boundNumberOfTasks == -1 ? "" : boundNumberOfTasks).append(";   ");
        // The first value here is the cached pool's queue size, always 0 for its SynchronousQueue.
        result.append("executorServiceInfo->")
                .append(unboundQueueSize == -1 ? "" : unboundQueueSize).append(",")
                .append("activeCount:").append(unboundQueueActiveCount == -1 ? "" : unboundQueueActiveCount).append(",")
                .append("completedTaskCount:").append(unboundNumberOfCompletedTasks == -1 ? "" : unboundNumberOfCompletedTasks).append(",")
                .append("taskCount:").append(unboundNumberOfTasks == -1 ? "" : unboundNumberOfTasks).append("");

        executorQueueServiceInfo = result.toString();
        return executorQueueServiceInfo;


    }

    String describeState() {
        return describeQueues() + ";   " + describeThreads();

    }

    void scheduleMonitoring() {
        if (WorkManagerUtils.debug) {
            Handler handler = new Handler(BackgroundLooperThread.getInstance().getLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs urgent, so on the bounded pool, with delay 0 and period 10*60*1000 =
                    // 600000 ms.
                    TaskSchedulerFactory.create(AppContextHolder.context).scheduleUrgent(new NamedTask("Watcher") {
                        @Override
                        protected void execute() {
                            ThreadGroup group = Thread.currentThread().getThreadGroup();
                            // Estimates the threads in the watcher thread's group and its
                            // subgroups; pool threads join the group of the thread that created
                            // them.
                            int activeCount = group.activeCount();
                            if (activeCount > 400) {
                                ToastUtils.showToast("线程数已超" + activeCount + ",Logcat查看dump信息");
                                WorkManagerUtils.log(describeState());
                            }
                        }
                    }, 0, 10 * 60 * 1000);
                }
            }, 60 * 1000);
        }
    }

    String describeThreads() {

        StringBuilder builder = new StringBuilder();

        builder.append("AllThreadInfo->[");

        // Only the thread names are used, though getAllStackTraces captures every stack.
        Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
        Set<Thread> sets = threads.keySet();
        for (Thread th : sets) {
            builder.append("\"").append(th.getName()).append("\"").append(",");
        }
        // Drops the comma after the last name; the map always holds the calling thread, so that
        // comma exists.
        builder.delete(builder.lastIndexOf(","), builder.length());
        builder.append("]");
        return builder.toString();

    }


    class TaskWatcher implements NamedTask.WatchListener {

        /**
         * Stays 0 until onStart, and onEnd uses that to skip a run that was never started.
         */
        long startTime = 0;
        NamedTask myTask;
        boolean urgent;

        public TaskWatcher(NamedTask namedTask, boolean urgent) {
            myTask = namedTask;
            this.urgent = urgent;
        }

        @Override
        public void onStart() {
            // Wall-clock time, so a clock change during the task skews cost.
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onEnd() {
            // Called only when execute returns normally, so a throwing task is never measured.
            long cost = System.currentTimeMillis() - startTime;
            // Non-urgent tasks are timed but never logged.
            if (urgent) {
                WorkManagerUtils.log("threadName:" + myTask.name + ", hashCode:" + myTask.hashCode() + ", timeConsume:" + cost);
                // For example, an urgent task that took 12000 ms exceeds the 10000 ms limit, so a
                // toast names it and the pool and thread state is logged.
                if (startTime != 0 && cost > 10 * 1000) {
                    ToastUtils.showToast(myTask.name + " takes " + cost + "ms is too long, please use fun 'schedule' instead");
                    WorkManagerUtils.log("getThreadInfo: " + describeState());
                }
            }

        }
    }

}
