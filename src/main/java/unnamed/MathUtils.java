/*
 * Static clamp helpers for long and float.
 */
package unnamed;

// Clamping helpers.
public final class MathUtils {
    public static long constrainValue(long value, long min, long max) {
        // Below min gives min, above max gives max; when min > max, min is tested first.
        return value < min ? min : value > max ? max : value;
    }

    public static float constrainValue(float value, float min, float max) {
        // NaN fails both tests and is returned unchanged.
        return value < min ? min : value > max ? max : value;
    }
}
