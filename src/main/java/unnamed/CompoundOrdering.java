/*
 * Orders objects by a primary comparator and breaks ties with a secondary one; equality, hashing
 * and text all derive from that two-element comparator array.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public final class CompoundOrdering extends ComparatorBase implements Serializable {
    public final Comparator[] comparators;

    public CompoundOrdering(KeyComparator primary, KeyComparator secondary) {
        super(0);
        this.comparators = new Comparator[]{primary, secondary};
    }

    @Override
    public final int compare(Object left, Object right) {
        // The first nonzero result wins, so primary 0 and secondary -3 give -3, while 0 from both
        // gives 0.
        for (Comparator comparator : this.comparators) {
            int result = comparator.compare(left, right);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CompoundOrdering other)) {
            return false;
        }
        // Equal only when both arrays hold equal comparators in the same order, so swapping
        // primary and secondary gives a different ordering.
        return Arrays.equals(this.comparators, other.comparators);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.comparators);
    }

    @Override
    public final String toString() {
        return "Ordering.compound(" + Arrays.toString(this.comparators) + ")";
    }
}
