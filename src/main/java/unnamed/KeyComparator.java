package unnamed;

import java.util.Comparator;
import java.util.function.Function;

// Orders values by the natural order of a key taken from each.
public final class KeyComparator implements Comparator {
    public final Function key;

    public <T> KeyComparator(Function<T, ? extends Comparable> key) {
        this.key = key;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Keys must be mutually comparable: keys 3 and 7 give a negative result, while a null or
        // mismatched key throws.
        return ((Comparable) key.apply(left)).compareTo(key.apply(right));
    }
}
