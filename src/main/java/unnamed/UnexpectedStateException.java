/*
 * Wraps an IllegalStateException and its error details into a StateException.
 */
package unnamed;

public final class UnexpectedStateException extends StateException {
    public UnexpectedStateException(IllegalStateException illegalStateException, ErrorDetails details) {
        super(illegalStateException, details);
    }
}
