/*
 * Forwards the background and foreground transitions reported through AbsLifecycle to its
 * inherited notify methods.
 */
package com.evmeto.sdk.dot2;

class DotLifecycleCallback extends AbsLifecycle {


    public DotLifecycleCallback(String tag) {
        super(tag);
    }

    @Override
    public void onBackground() {
        notifyAppBackground();
    }

    @Override
    public void onForeground() {
        notifyAppFroeground();
    }

}
