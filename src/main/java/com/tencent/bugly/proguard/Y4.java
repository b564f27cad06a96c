/*
 * Relays lifecycle events of androidx fragments to every registered b5 through one shared instance
 * from a(). Only activities that are FragmentActivity instances get hooked. b(Activity) registers
 * with the activity's support fragment manager and a(Activity) unregisters. Any other activity is
 * skipped without error. Pre-attach, resume and destruction pass the fragment to each b5; view
 * destruction passes its view.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.CopyOnWriteArraySet;

public final class Y4 extends FragmentManager.FragmentLifecycleCallbacks implements c5 {

    /**
     * Copy-on-write set: adding a b5 twice keeps one copy, and dispatch walks a snapshot, so the
     * set may change during a callback.
     */
    private final CopyOnWriteArraySet<b5> a_4 = new CopyOnWriteArraySet<>();

    static final class a {
        /**
         * Built when a() first touches the holder class, which yields a single instance across
         * threads.
         */
        static final Y4 a = new Y4();
    }

    private Y4() {
    }

    public static Y4 a() {
        return a.a;
    }

    @Override
    public final void a(b5 listener) {
        if (listener != null) {
            a_4.add(listener);
        }
    }

    @Override
    public final void b(b5 listener) {
        a_4.remove(listener);
    }

    @Override
    public final void b(Activity activity) {
        // The instanceof test also rejects null. Registering with true includes fragments held by
        // child fragment managers.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override
    public final void a(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
        }
    }

    @Override
    public final boolean c(Activity activity) {
        // Passes the activity and the androidx FragmentActivity class name to L0.a and returns its
        // answer unchanged.
        return L0.a(activity, "androidx.fragment.app.FragmentActivity");
    }

    @Override
    public final void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
        for (b5 listener : a_4) {
            listener.a(f);
        }
    }

    @Override
    public final void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
        super.onFragmentPreAttached(fm, f, context);
        for (b5 listener : a_4) {
            listener.d(f);
        }
    }

    @Override
    public final void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        for (b5 listener : a_4) {
            listener.b(f);
        }
    }

    @Override
    public final void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
        // Null when the fragment never created a view; then no b5 is notified.
        View v = f.getView();
        if (v != null) {
            for (b5 listener : a_4) {
                listener.c(v);
            }
        }
    }

}
