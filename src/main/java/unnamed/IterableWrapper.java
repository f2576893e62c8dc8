/*
 * Wraps a source as an ItemSequence: kind 0 gives a fresh List iterator on each call, and any
 * other kind returns the one stored Iterator, so that sequence can be walked only once.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class IterableWrapper implements ItemSequence {

    public final int kind;
    public final Object source;

    public IterableWrapper(int kind, Object obj) {
        this.kind = kind;
        this.source = obj;
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return ((List) source).iterator();
            default:
                return (Iterator) source;
        }
    }
}
