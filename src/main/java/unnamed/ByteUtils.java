/*
 * Holds an empty byte array, makes base-36 keys, and runs a floor search that is clamped at 0.
 */
package unnamed;

import java.util.Arrays;

// Media3 Util pieces: empty array, binarySearchFloor (stays in bounds), Bundle keys.
public final class ByteUtils {
    public static final byte[] EMPTY = new byte[0];

    public static int binarySearchFloor(long[] a, long value, boolean inclusive) {
        int i = Arrays.binarySearch(a, value);
        if (i < 0) {
            // Example: with a = {1, 3, 3, 5} and value 4, binarySearch gives -4, so i = 2. With
            // value 3, the walk reaches the first 3 at index 1 when inclusive, else index 0.
            i = -(i + 2);
        } else {
            while (--i >= 0 && a[i] == value) {
            }
            if (inclusive) {
                i++;
            }
        }
        return Math.max(0, i);
    }

    public static String reserveKey(int i) {
        return Integer.toString(i, Character.MAX_RADIX);
    }
}
