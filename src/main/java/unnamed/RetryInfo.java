/*
 * Describes one retryable failure.
 */
package unnamed;

// A retryable failure: the delay the server asked for (0 if none) and the reason shown to the user.
public final class RetryInfo {
    public final long delayMs;
    public final String reason;

    public RetryInfo(long delayMs, String reason) {
        this.delayMs = delayMs;
        this.reason = reason;
    }

    /**
     * Without a server delay, only the computed backoff applies.
     */
    public RetryInfo(String reason) {
        this(0L, reason);
    }
}
