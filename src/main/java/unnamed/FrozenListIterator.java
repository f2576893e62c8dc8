package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// A read-only iterator over an array.
public final class FrozenListIterator implements Iterator {
    public final Object[] items;
    public int position;

    public FrozenListIterator(Object[] items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return position < items.length;
    }

    @Override
    public Object next() {
        if (position >= items.length) {
            throw new NoSuchElementException();
        }
        return items[position++];
    }
}
