/*
 * Lazily builds one shared executor behind a singleton and runs log tasks on it. Tasks share one
 * core thread while up to 100 wait in the queue. Only a full queue adds threads, up to 100, and
 * past that execute rejects the task.
 */
package com.evmeto.lib.dylog.upload;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LogThreadPool {
    private ExecutorService executor;
    private static volatile LogThreadPool instance;

    private LogThreadPool() {
    }

    private synchronized ExecutorService getExecutor() {
        if (null == executor) {
            // 默认创建单线程异步
            executor = new ThreadPoolExecutor(1, 100, 60L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(100));
        }
        return executor;
    }

    public static LogThreadPool getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (LogThreadPool.class) {
                if (instance == null) {
                    instance = new LogThreadPool();
                }
            }
        }

        return instance;
    }

    public void execute2(Runnable mRunnable) {
        getExecutor().execute(mRunnable);
    }

}
