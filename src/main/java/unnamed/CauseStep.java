/*
 * Maps a Throwable to its cause and answers null at the end of the chain; the kind argument is not
 * kept.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

// Steps to a throwable's cause (kind 8).
public final class CauseStep implements Function1 {
    public CauseStep(int kind) {
    }

    @Override
    public Object invoke(Object t) {
        return ((Throwable) t).getCause();
    }
}
