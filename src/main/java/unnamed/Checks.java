/*
 * Always throws IllegalStateException with the prefix followed by the state; e.g. "unexpected
 * state: " and 7 give "unexpected state: 7".
 */
package unnamed;

// kotlinx.coroutines error("unexpected state: $state").
public final class Checks {
    public static void unexpectedState(Object state, String prefix) {
        throw new IllegalStateException(prefix + state);
    }
}
