package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Finds the activity behind a context or a view by unwrapping ContextWrappers; null when there is
 * none.
 */
public class ActivityUtils {

    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity findActivity(View view) {
        return scanForActivity(view.getContext());
    }

    public static Activity getActivity(View view) {
        return findActivity(view);
    }
}
