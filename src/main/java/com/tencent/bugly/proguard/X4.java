/*
 * Relays lifecycle events of platform fragments to every registered b5. One shared instance comes
 * from a(). b5 objects join with a(b5) and leave with b(b5). b(Activity) hooks an activity's
 * fragment manager and a(Activity) releases it. Once hooked, fragment pre-attach, resume and
 * destruction pass the fragment to each b5, and view destruction passes the fragment's view.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import java.util.concurrent.CopyOnWriteArraySet;

public final class X4 extends FragmentManager.FragmentLifecycleCallbacks implements c5 {

    /**
     * Copy-on-write set: a duplicate b5 is dropped, and each dispatch loop walks a snapshot, so a
     * b5 may be added or removed during a callback without a ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<b5> a_4 = new CopyOnWriteArraySet<>();

    static final class a {
        /**
         * Created on the first call to a(); class initialization makes sure only one instance
         * exists, even across threads.
         */
        static final X4 a = new X4();
    }

    private X4() {
    }

    public static X4 a() {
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
        if (activity != null) {
            // Passing true also reports fragments held by child fragment managers, not only those
            // added directly to the activity.
            activity.getFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override
    public final void a(Activity activity) {
        if (activity != null) {
            activity.getFragmentManager().unregisterFragmentLifecycleCallbacks(this);
        }
    }

    @Override
    public final boolean c(Activity activity) {
        // The activity is ignored; the answer comes only from M0.i().
        return M0.i();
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
        // A fragment that never created a view gives null here, and then no b5 is called.
        View v = f.getView();
        if (v != null) {
            for (b5 listener : a_4) {
                listener.c(v);
            }
        }
    }

}
