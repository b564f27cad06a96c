/*
 * Provides one lazily created, process-wide HandlerThread running at background priority, for
 * posting work through its Looper.
 */
package com.evmeto.lib.utils;

import android.os.HandlerThread;
import android.os.Process;

/**
 * 后台任务，请勿在线程中执行无Looper的任务
 *
 */
public class BackgroundLooperThread extends HandlerThread {

    static volatile BackgroundLooperThread instance;

    /**
     * Constructs a new HandlerThread.
     *
     * @param name name of the new thread
     */
    private BackgroundLooperThread(String name, int priority) {
        super(name, priority);
    }

    public static BackgroundLooperThread getInstance() {
        // Double-checked locking on a volatile field, so only the first caller pays for the lock
        // and exactly one thread is created.
        if (instance == null) {
            synchronized (BackgroundLooperThread.class) {
                if (instance == null) {
                    BackgroundLooperThread thread = new BackgroundLooperThread("BackgroundLooper", Process.THREAD_PRIORITY_BACKGROUND);
                    // The thread is started before it is published, so every caller that gets the
                    // instance can obtain its Looper.
                    thread.start();
                    instance = thread;
                }
            }
        }
        return instance;
    }
}
