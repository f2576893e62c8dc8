/*
 * Yields first through last inclusive as boxed Integers, one per next call.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Kotlin IntProgressionIterator with step 1.
public final class IndexRangeIterator implements Iterator {
    public final int last;
    public boolean hasMore;
    public int nextValue;

    public IndexRangeIterator(int first, int last) {
        this.last = last;
        this.hasMore = first <= last;
        this.nextValue = first;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Object next() {
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        int v = nextValue;
        // Stopping at last instead of stepping past it avoids overflow when last is
        // Integer.MAX_VALUE; 2..4 yields 2, 3, 4 and 5..4 yields nothing.
        if (v == last) {
            hasMore = false;
        } else {
            nextValue++;
        }
        return Integer.valueOf(v);
    }
}
