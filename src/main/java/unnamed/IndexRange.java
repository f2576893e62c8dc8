/*
 * Inclusive range, empty when first > last; each iterator call starts a fresh pass from first.
 */
package unnamed;

import java.util.Iterator;

// Kotlin IntRange first..last.
public final class IndexRange implements Iterable {
    public final int first;
    public final int last;

    public IndexRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator iterator() {
        return new IndexRangeIterator(first, last);
    }
}
