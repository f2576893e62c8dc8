/*
 * Wraps one delegate iterator, either a sequence's own or a deduplicating one built from a plain
 * iterator, and forwards hasNext and next to it unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import java.util.Iterator;

// A sequence's iterator, or Kotlin's DistinctIterator (first element per key).
public final class SequenceCursor implements Iterator {
    /**
     * Fixed at construction, so the cursor can be consumed only once; there is no way to restart
     * it.
     */
    public final Iterator delegate;

    public SequenceCursor(Sequence source) {
        this.delegate = source.iterator();
    }

    public SequenceCursor(Iterator source, Function1 keySelector) {
        // asSequence lets the iterator be read only once; distinctBy keeps the first element for
        // each key and skips later ones, so under a lowercase key, a, A, b gives a then b.
        this.delegate = SequencesKt.distinctBy(SequencesKt.asSequence(source), keySelector).iterator();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }
}
