/*
 * Keeps a session id that is created when the observer is built, and replaced when the app returns
 * to the foreground after at least 60 seconds in the background. The 60-second mark is a delayed
 * Handler callback that sets a flag, and returning to the foreground before it fires cancels it.
 */
package com.evmeto.sdk.dot2;

import android.os.Handler;
import android.text.TextUtils;

class SessionObserver implements AppStatusObserver {
    private String sid = "";
    private boolean appOnBackgroundOver60s = false;
    public static final int DELAY_TIME = 60 * 1000;

    private String generateSid() {
        // The prefix lies in 1000..9999. Example: prefix 4821 and a seconds value of 123 give
        // "4821123".
        int pre = 1000 + (int) (9000 * Math.random());
        String sid =pre+""+(System.currentTimeMillis() / 1000);
        return sid;
    }


    public SessionObserver() {
        if (TextUtils.isEmpty(sid)) {
            sid = generateSid();
        }

    }

    public String getSid() {
        return sid;
    }

    @Override
    public void onAppStart() {
        if (TextUtils.isEmpty(sid)) {
            sid = generateSid();
        }
    }


    /**
     * Built without a Looper argument, so it binds to the constructing thread's looper, and that
     * thread must have one.
     */
    private Handler handler = new Handler();

    private Runnable tagRunnable = new Runnable() {
        @Override
        public void run() {
            appOnBackgroundOver60s = true;
        }
    };

    @Override
    public void onAppBackground() {
        // The flag is reset so each background period is measured on its own, from this moment.
        appOnBackgroundOver60s = false;
        handler.postDelayed(tagRunnable, DELAY_TIME);

    }

    @Override
    public void onAppFroeground() {
        if (tagRunnable != null) {
            // Cancels the pending flag so a short trip to the background keeps the current sid.
            handler.removeCallbacks(tagRunnable);
        }
        //重新生成sid
        if (appOnBackgroundOver60s) {
            sid = generateSid();
        }


    }
}
