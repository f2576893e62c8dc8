/*
 * Walks a HashMapBuilder's slot arrays in index order, returning entry references in mode 0, keys
 * in mode 1 and values otherwise. Slots whose presence value is negative are skipped, so index
 * always rests on a live slot or at map.length. The map's modCount is snapshotted for fail-fast
 * checks, and remove deletes the last returned slot and resyncs that snapshot.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class HashMapIterator implements Iterator {
    public final int mode;
    public final HashMapBuilder map;

    public int index;
    public int lastIndex;
    public int expectedModCount;

    public HashMapIterator(HashMapBuilder map, int mode) {
        this.mode = mode;
        this.map = map;
        // -1 means no element is available to remove, before the first next() and after each
        // remove().
        this.lastIndex = -1;
        this.expectedModCount = map.modCount;
        // Skipping leading removed slots here makes the first hasNext() accurate.
        skipRemoved();
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    // Advances past slots whose entries were removed.
    public final void skipRemoved() {
        while (true) {
            int i = this.index;
            HashMapBuilder map = this.map;
            if (i >= map.length) {
                return;
            }
            int[] presence = map.presence;
            if (presence[i] >= 0) {
                return;
            } else {
                this.index = i + 1;
            }
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        // Correct only because skipRemoved has already moved index past removed slots.
        return this.index < this.map.length;
    }

    @Override // java.util.Iterator
    public final Object next() {
        HashMapBuilder map = this.map;
        switch (this.mode) {
            case 0:
                checkForComodification();
                int i = this.index;
                if (i >= map.length) {
                    throw new NoSuchElementException();
                }
                this.index = i + 1;
                this.lastIndex = i;
                EntryRef entry = new EntryRef(map, i);
                // Skipping ahead after each step keeps the following hasNext() accurate.
                skipRemoved();
                return entry;
            case 1:
                checkForComodification();
                int i2 = this.index;
                if (i2 >= map.length) {
                    throw new NoSuchElementException();
                }
                this.index = i2 + 1;
                this.lastIndex = i2;
                Object obj = map.keys[i2];
                skipRemoved();
                return obj;
            default:
                checkForComodification();
                int i3 = this.index;
                if (i3 >= map.length) {
                    throw new NoSuchElementException();
                }
                this.index = i3 + 1;
                this.lastIndex = i3;
                Object[] objArr = map.values;
                // getClass() null-checks the values array before indexing.
                objArr.getClass();
                Object obj2 = objArr[this.lastIndex];
                skipRemoved();
                return obj2;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        checkForComodification();
        if (this.lastIndex != -1) {
            HashMapBuilder map = this.map;
            map.checkIsMutable();
            map.removeEntryAt(this.lastIndex);
            this.lastIndex = -1;
            // Re-reading modCount after the removal keeps later calls from treating this
            // iterator's own change as a concurrent one.
            this.expectedModCount = map.modCount;
            return;
        }
        // Reached when remove() is called before any next() or twice for the same element.
        Errors.illegalState("Call next() before removing element from the iterator.");
    }
}
