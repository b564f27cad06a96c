/*
 * Base for a named foreground/background listener that fans each app-state event out to the
 * observers registered with attach.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.foreback.NamedForebackListener;

import java.util.ArrayList;
import java.util.List;

abstract class AbsLifecycle extends NamedForebackListener {
    /**
     * Observers are notified in attach order; there is no removal, and an observer attached twice
     * is called twice per event.
     */
    private List<AppStatusObserver> appStatus = new ArrayList<>();

    public AbsLifecycle(String name) {
        super(name);
    }

    public void attach(AppStatusObserver appStatusObserver){
        appStatus.add(appStatusObserver);
    }

    public void notifyAppBackground(){
        for (AppStatusObserver appStatusObserver : appStatus) {
            appStatusObserver.onAppBackground();
        }
    }

    public void notifyAppFroeground(){
        for (AppStatusObserver appStatusObserver : appStatus) {
            appStatusObserver.onAppFroeground();
        }
    }

    public void notifyAppStart(){
        for (AppStatusObserver appStatusObserver : appStatus) {
            appStatusObserver.onAppStart();
        }
    }
}
