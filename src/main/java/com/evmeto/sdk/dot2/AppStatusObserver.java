/*
 * Callbacks for app start and for moves between background and foreground.
 */
package com.evmeto.sdk.dot2;

interface AppStatusObserver {
    void onAppBackground();
    void onAppFroeground();
    void onAppStart();
}
