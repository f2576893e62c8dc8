/*
 * Immutable snapshot of the current attempt; changes produce new instances.
 */
package unnamed;

// The network attempt running now (1-based), why it started, and whether it still waits for data.
public final class RetryState {
    public final int attempt;
    public final String reason;
    public final boolean retrying;

    public RetryState(int attempt, String reason, boolean retrying) {
        this.attempt = attempt;
        this.reason = reason;
        this.retrying = retrying;
    }

    // The same attempt, no longer waiting for data.
    public static RetryState advance(RetryState state) {
        // Keeps the attempt number and reason and only clears retrying, for example (2, reason,
        // true) becomes (2, reason, false).
        return new RetryState(state.attempt, state.reason, false);
    }
}
