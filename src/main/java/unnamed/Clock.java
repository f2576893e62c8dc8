/*
 * Gives a monotonic reading in milliseconds by truncating System.nanoTime, and also offers it as a
 * boxed Function0 value; e.g. 2_999_999 ns reads as 2 ms.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

// Monotonic milliseconds: every network time stamp and duration of the app uses this unit.
public final class Clock implements Function0 {
    public static final Clock INSTANCE = new Clock();

    public static long nowMillis() {
        return System.nanoTime() / 1000000L;
    }

    @Override
    public Object invoke() {
        return Long.valueOf(nowMillis());
    }
}
