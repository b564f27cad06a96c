/*
 * Stand-in for the 360/VR video library the player's VR renderer (VrSurfaceView, render type 3) is built
 * on, shipped as the obfuscated d.b.a.k, which can't be had. No job uses render type 3; this plain
 * stand-in lets the renderer run: it keeps the settings the builder is given and the scale mode, and on
 * resume hands the view's Surface to the surface listener. It projects nothing.
 * Members, as the renderer calls them: builder k.b(context) -> k.d_2 with a(displayMode), b(interactiveMode),
 * a(k.j not-supported listener), a(k.k_2 surface listener), a(GLSurfaceView) building the manager;
 * manager a() scale mode, a(Context, mode) set scale mode, a(View) divider, a(Context) resume, b() pause.
 */
package d.b.a;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.View;

public class k {

    /** Told when the device can't do an interactive mode. */
    public interface j {
        void a(int mode);
    }

    /** Told the Surface to play into. */
    public interface k_2 {
        void a(Surface surface);
    }

    public static class d_2 {
        private int displayMode;
        private int interactiveMode;
        private j notSupported;
        private k_2 surfaceListener;

        public d_2 a(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public d_2 b(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public d_2 a(j listener) {
            notSupported = listener;
            return this;
        }

        public d_2 a(k_2 listener) {
            surfaceListener = listener;
            return this;
        }

        public k a(GLSurfaceView view) {
            return new k(this, view);
        }
    }

    public static d_2 b(Context context) {
        return new d_2();
    }

    private final d_2 settings;
    private final GLSurfaceView view;
    private int scaleMode = 1;
    private View divider;
    private boolean resumed;

    private k(d_2 settings, GLSurfaceView view) {
        this.settings = settings;
        this.view = view;
    }

    public int a() {
        return scaleMode;
    }

    public void a(Context context, int mode) {
        scaleMode = mode;
    }

    public void a(View divider) {
        this.divider = divider;
    }

    public void a(Context context) {
        resumed = true;
        if (settings.surfaceListener != null) settings.surfaceListener.a(view.getHolder().getSurface());
    }

    public void b() {
        resumed = false;
    }
}
