/*
 * Abstract immutable-list base; of wraps one item in a new single-element ArrayFrozenList on every
 * call, and EMPTY_ITERATOR is a shared empty iterator.
 */
package unnamed;

// An immutable list (the ImmutableList role); ArrayFrozenList is the concrete one.
public abstract class FrozenList extends VorbisUtil {
    public static final FrozenListIterator EMPTY_ITERATOR = new FrozenListIterator();

    public static ArrayFrozenList of(Object item) {
        return new ArrayFrozenList(new Object[]{item});
    }
}
