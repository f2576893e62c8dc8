/*
 * Builds an exclusive-end index range.
 */
package unnamed;

// Kotlin `until`: the range from..to-1.
public final class RangeUtils {
    public static IndexRange until(int from, int to) {
        // Example: until(0, 3) is 0..2. With to at Integer.MIN_VALUE, to - 1 would overflow, so
        // the empty range 1..0 is returned.
        return to <= Integer.MIN_VALUE ? new IndexRange(1, 0) : new IndexRange(from, to - 1);
    }
}
