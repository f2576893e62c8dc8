/*
 * Throws unchecked exceptions: argument failures as IllegalArgumentException, state failures as
 * IllegalStateException.
 */
package unnamed;

// Kotlin require/check failures.
public final class Errors {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failRange(int value, int bound, String separator, String prefix) {
        // The message reads prefix, value, separator, bound; e.g. "index ", 5, " > ", 3 gives
        // "index 5 > 3".
        throw new IllegalArgumentException(prefix + value + separator + bound);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
