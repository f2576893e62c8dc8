/*
 * Answers get and size straight from the kept array, with size fixed at construction; EMPTY is one
 * shared zero-length instance.
 */
package unnamed;

// An immutable list over an array, which it keeps.
public final class ArrayFrozenList extends FrozenList {
    public static final ArrayFrozenList EMPTY = new ArrayFrozenList(new Object[0]);
    public final Object[] items;
    public final int count;

    public ArrayFrozenList(Object[] items) {
        this.items = items;
        this.count = items.length;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return count;
    }
}
