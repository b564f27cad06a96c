package kotlinx.android.synthetic;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the view lookups the kotlin-android-extensions plugin generated (the plugin does
 * not run in this build). A fragment without a view gives null, as the plugin's lookup did.
 */
public final class SyntheticViews {
    private SyntheticViews() {
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }
}
