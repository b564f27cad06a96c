/*
 * Forwards androidx fragment events to registered b5 objects from a single shared instance
 * returned by a(). The support fragment manager is hooked by b(Activity) and released by
 * a(Activity), but only for FragmentActivity instances; other activities are left alone.
 * Pre-attach, resume and destruction hand each b5 the fragment, while view destruction hands over
 * its view.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.CopyOnWriteArraySet;

public final class Z4 extends FragmentManager.FragmentLifecycleCallbacks implements c5 {

    /**
     * Duplicates are ignored, and iteration runs over a snapshot, so a b5 can be removed from
     * inside its own callback safely for the loop.
     */
    private final CopyOnWriteArraySet<b5> a_4 = new CopyOnWriteArraySet<>();

    static final class a {
        /**
         * Created lazily on the first a() call; class initialization runs once, so every caller
         * shares this object.
         */
        static final Z4 a = new Z4();
    }

    private Z4() {
    }

    public static Z4 a() {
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
        // A null activity fails instanceof and is skipped. With true, fragments inside child
        // fragment managers are reported as well.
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
        // The answer is whatever L0.a returns for this activity and the FragmentActivity class
        // name.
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
        // No b5 is called when this is null, as for a fragment that never created a view.
        View v = f.getView();
        if (v != null) {
            for (b5 listener : a_4) {
                listener.c(v);
            }
        }
    }

}
