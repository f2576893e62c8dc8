/*
 * Two mutable fields, both null until set.
 */
package unnamed;

import java.io.IOException;

// A loader's errors: a fatal one, or the current load's retry state.
public final class LoadingState {
    public IOException fatalError;
    public LoadErrorState errorState;
}
