/*
 * A checked exception that keeps both the underlying cause and an ErrorDetails value for callers
 * to read.
 */
package unnamed;

// An error with the details that came with it.
public class StateException extends Exception {
    public final ErrorDetails details;

    public StateException(Throwable cause, ErrorDetails details) {
        super(cause);
        this.details = details;
    }
}
