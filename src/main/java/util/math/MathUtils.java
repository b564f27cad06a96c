/*
 * Float helpers: an approximate atan2 that returns angles in [-π, π], and a clamp.
 */
package util.math;

import java.util.Random;

public final class MathUtils {
    static {
        new Random();
    }

    /**
     * Fast polynomial approximation of {@link Math#atan2(double, double)}.
     */
    public static float atan2(float y, float x) {
        if (x == 0.0f) {
            if (y > 0.0f) {
                return 1.5707964f;
            }
            return y == 0.0f ? 0.0f : -1.5707964f;
        }
        float atan;
        float z = y / x;
        if (Math.abs(z) < 1.0f) {
            // atan(z) ≈ z/(1+0.28z²), shifted by ±π when x<0; for example, y=1 and x=2 give 0.467
            // against the exact 0.464.
            float approx = z / (0.28f * z * z + 1.0f);
            return x < 0.0f ? approx + (y < 0.0f ? -3.1415927f : 3.1415927f) : approx;
        }
        atan = 1.5707964f - (z / (z * z + 0.28f));
        return y < 0.0f ? atan - 3.1415927f : atan;
    }

    public static float clamp(float x, float min, float max) {
        // A NaN x fails both tests and is returned unchanged.
        return x < min ? min : x > max ? max : x;
    }
}
