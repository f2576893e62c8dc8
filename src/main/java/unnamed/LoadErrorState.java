/*
 * Immutable record of a load's failure: its cause, how many times it failed and the minimum retry
 * count.
 */
package unnamed;

import java.io.IOException;

public final class LoadErrorState {
    public final IOException cause;
    public final int errorCount, minRetryCount;

    public LoadErrorState(IOException cause, int errorCount, int minRetryCount) {
        this.cause = cause;
        this.errorCount = errorCount;
        this.minRetryCount = minRetryCount;
    }
}
