/*
 * Runnable base class: subclasses supply execute, and run renames the current thread to "dywm-"
 * plus the given name while it works, restoring the previous name in finally even if execute
 * throws. An optional WatchListener gets onStart before execute and onEnd after execute returns
 * normally.
 */
package com.evmeto.lib.utils.workmanager;

/**
 * 自己实现的runnable，名字固定为dywm-xxx
 */
public abstract class NamedTask implements Runnable {

    public final String name;
    private static final String THREAD_PREFIX = "dywm-";

    public NamedTask(String name) {
        WorkManagerUtils.log("create runnable name=" + name);
        // For example, new NamedTask("Watcher") gets the name "dywm-Watcher".
        this.name = THREAD_PREFIX + name;
    }

    @Override
    public final void run() {
        String original = Thread.currentThread().getName();
        Thread.currentThread().setName(this.name);
        try {
            if (watchRun != null) {
                watchRun.onStart();
            }
            execute();
            if (watchRun != null) {
                watchRun.onEnd();
            }
        } finally {
            Thread.currentThread().setName(original);
        }
    }

    protected abstract void execute();

    WatchListener watchRun;

    void setWatchListener(WatchListener watchRun) {
        this.watchRun = watchRun;

    }

    interface WatchListener {
        void onEnd();

        void onStart();
    }

}
