package unnamed;

// Clamping helpers.
public final class n11 {
    public static long j(long value, long min, long max) {
        return value < min ? min : value > max ? max : value;
    }

    public static float h(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
