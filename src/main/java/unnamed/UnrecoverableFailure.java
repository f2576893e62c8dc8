/*
 * Carries an unexpected runtime error as the cause of a checked IOException.
 */
package unnamed;

import java.io.IOException;

// Media3 Loader.UnexpectedLoaderException: an unexpected runtime error of a load; never retried.
public final class UnrecoverableFailure extends IOException {
    public UnrecoverableFailure(Throwable cause) {
        super(cause);
    }
}
