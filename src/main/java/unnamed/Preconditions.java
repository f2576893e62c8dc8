/*
 * Fails fast on broken state or a missing reference.
 */
package unnamed;

// Media3 Assertions: state and null checks.
public final class Preconditions {
    public static void checkState(boolean ok) {
        if (!ok) {
            // No message is attached, so the stack trace is the only clue.
            throw new IllegalStateException();
        }
    }

    /**
     * The reference is returned so the check can wrap an expression inline.
     */
    public static Object checkNotNull(Object reference, Object message) {
        if (reference == null) {
            // String.valueOf turns a null message into the text "null" rather than failing again.
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
