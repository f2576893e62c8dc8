/*
 * Represents success as the bare value and failure as a Failure wrapper.
 */
package unnamed;

// kotlin.Result as Java can use it: the value itself, or a Failure.
public final class Result {
    public static Object constructor_impl(Object value) {
        return value;
    }

    /**
     * Tells success from failure by type alone.
     */
    public static boolean isFailure_impl(Object value) {
        return value instanceof Failure;
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
