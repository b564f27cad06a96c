/*
 * Process-wide entry point that wires a DispatchForeback into the process lifecycle and adds
 * listeners to it. init must come first. It builds the single instance, registers the observer
 * with ProcessLifecycleOwner and copies in the listeners queued in
 * ForebackRegistry.pendingListeners. Until then getInstance throws.
 */
package com.evmeto.lib.foreback;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.List;

public class ForebackManager {

    private static volatile ForebackManager instance;

    private static volatile boolean initialized;

    private ForebackManager(ForebackConfig config) {
        registerDispatch(config);
        registerPendingListeners();
    }

    public static void init(ForebackConfig config) {
        // Only the first successful init takes effect; later calls return silently, even with a
        // null config.
        if (!initialized) {
            if (config == null) {
                throw new RuntimeException("ForebackConfig can not be null !");
            } else {
                instance = new ForebackManager(config);
                // The flag is set only after the constructor returns, so a throw from it leaves
                // init open to another try.
                initialized = true;
            }
        }
    }

    private DispatchForeback dispatchForeback;

    private void registerDispatch(ForebackConfig config) {
        dispatchForeback = new DispatchForeback(config);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(dispatchForeback);
    }

    private void registerPendingListeners() {
        ForebackRegistry.init();
        List<NamedForebackListener> listeners = ForebackRegistry.pendingListeners;
        if (listeners != null && listeners.size() != 0) {
            for (NamedForebackListener l : listeners) {
                addListener(l);
            }
        }
    }

    public static ForebackManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("ForebackManager has not been initialized !");
        } else {
            return instance;
        }
    }

    public void addListener(NamedForebackListener listener) {
        dispatchForeback.addForebackListener(listener);
    }
}
