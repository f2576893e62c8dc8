/*
 * Maps a Throwable to its direct cause, giving null at the end of the chain.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

// Kind 7 (the only one): the next step of an exception's cause chain.
final class IndexedFunction implements Function1 {
    IndexedFunction(int kind) {
    }

    @Override
    public Object invoke(Object x) {
        return ((Throwable) x).getCause();
    }
}
