/*
 * Owns two lazily built thread pools that run workmanager tasks. The bounded pool keeps one core
 * thread and queues up to 20 tasks, and it drops the oldest queued task on overflow. The cached
 * pool hands each task straight to a thread, up to 400 threads or 150 on EMUI below Android P, and
 * sends its overflow to the bounded pool. Getters and execute methods synchronize on the
 * Dispatcher, while ThreadMonitor reads both pool fields directly.
 */
package com.evmeto.lib.utils.workmanager;

import android.os.Build;
import android.os.Process;

import com.evmeto.lib.utils.DYDeviceUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 调度器
 */
class Dispatcher {


    /**
     * Null until getCachedPool first runs; package-visible so ThreadMonitor can read its counters.
     */
    ThreadPoolExecutor cachedPool;

    synchronized ExecutorService getBoundedPool() {
        if (boundedPool == null) {
            // Extra threads start only when the queue is full: with one busy thread and 20 waiting
            // tasks, the next submission starts a second thread, up to 50.
            int queueCapability = 20;

            boundedPool = new ThreadPoolExecutor(1, 50, 10L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(queueCapability),
                    new DYTimerFactory(),
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            // Reached when 50 threads are busy and 20 tasks wait: the head of the
                            // queue, the oldest waiting task, is discarded without running and r
                            // is appended in its place; after shutdown r is simply dropped.
                            if (!executor.isShutdown()) {
                                executor.getQueue().poll();
                                executor.getQueue().add(r);
                            }
                        }
                    });
        }
        return boundedPool;
    }

    ThreadPoolExecutor boundedPool;


    synchronized ExecutorService getCachedPool() {

        if (cachedPool == null) {
            // A SynchronousQueue stores nothing, so each task goes to an idle thread or a new one,
            // and is rejected once the maximum number of threads is busy.
            int maximumPoolSize = 400;
            if (DYDeviceUtils.isEmui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                maximumPoolSize = 150;
            }
            cachedPool = new ThreadPoolExecutor(0, maximumPoolSize,
                    70, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new DYTimerFactory(),
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            if (!executor.isShutdown()) {
                                // The poll finds nothing on a SynchronousQueue; the rejected task
                                // runs on the bounded pool instead, and is logged by name when it
                                // is a NamedTask.
                                executor.getQueue().poll();
                                getBoundedPool().execute(r);
                                if (r instanceof NamedTask) {
                                    WorkManagerUtils.log("rejectedExecution----name:" + ((NamedTask) r).name);
                                }
                            }
                        }
                    });
        }
        return cachedPool;
    }

    synchronized void executeCached(Runnable runnable) {
        getCachedPool().execute(runnable);
    }

    synchronized void executeBounded(Runnable runnable) {
        getBoundedPool().execute(runnable);
    }

    /**
     * 低优先度线程
     */
    private static class DYTimerFactory extends AtomicLong implements ThreadFactory {

        /**
         * Nice value for Process.setThreadPriority; positive values rank below the default of 0.
         */
        private static final int DEFAULT_PRIORITY = 9;

        private int threadNum;

        @Override
        public Thread newThread(Runnable r) {
            // Each pool has its own factory, so both count from 0 and names repeat across pools.
            String name = "DYTimerFactory-" + threadNum;
            WorkManagerUtils.log("create runnable prename=" + name);
            Thread thread = new Thread(r, name) {
                @Override
                public void run() {
                    // Set inside run because setThreadPriority(int) changes the calling thread,
                    // which here is the new thread.
                    Process.setThreadPriority(DEFAULT_PRIORITY);
                    // In debug a throwing task escapes to the uncaught-exception handler;
                    // otherwise it is caught and logged, though the worker thread still ends and
                    // the pool replaces it.
                    if (WorkManagerUtils.debug) {
                        super.run();
                    } else {
                        try {
                            super.run();
                        } catch (Throwable e) {
                            WorkManagerUtils.log("thread error = " + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
            };
            threadNum++;
            return thread;
        }
    }

}
