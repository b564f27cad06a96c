/*
 * Observes the process lifecycle and relays foreground (ON_START) and background (ON_STOP) events
 * to registered listeners. The config's switches gate each direction. Every listener call is timed
 * through DefaultForebackTimer. Adding and dispatching synchronize on this object, so a listener
 * added from another thread waits until a running dispatch loop ends.
 */
package com.evmeto.lib.foreback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DispatchForeback implements LifecycleObserver {

    private ForebackConfig config;
    private List<ForebackListener> listeners;

    private ForebackTimer timer;

    DispatchForeback(ForebackConfig config) {
        this.listeners = Collections.synchronizedList(new ArrayList<ForebackListener>());
        this.config = config;
        this.timer = new DefaultForebackTimer(config);
    }

    synchronized void addForebackListener(ForebackListener notify) {
        listeners.add(notify);
    }

    // 应用进入前台时通知所有监听者并记录耗时
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public synchronized void onStart() {
        if (config.isForeDispatchOpen()) {
            // Listeners run one at a time in registration order; an exception from one skips the
            // rest of this pass.
            for (ForebackListener l : listeners) {
                long t = timer.currentTime();
                l.onForeground();
                timer.recordDuration(true, l, t);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public synchronized void onStop() {
        if (config.isBackDispatchOpen()) {
            for (ForebackListener l : listeners) {
                long t = timer.currentTime();
                l.onBackground();
                timer.recordDuration(false, l, t);
            }
        }
    }
}
