/*
 * Iterator that is always exhausted: hasNext is always false and next always throws. Having no
 * state, one instance can serve every caller.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// The read-only iterator of an empty list (FrozenList.EMPTY_ITERATOR, the only one made).
public final class FrozenListIterator implements Iterator {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
