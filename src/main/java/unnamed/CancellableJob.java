/*
 * Context element keyed by JobKey.INSTANCE that cancel stops with a given CancellationException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableJob extends ContextElement {
    public static final JobKey KEY = JobKey.INSTANCE;

    void cancel(CancellationException cancellationException);
}
