/*
 * Small helpers: one string-hash accumulation step, and five keys built by ByteUtils.reserveKey in
 * argument order.
 */
package unnamed;

// A hashCode step and Media3 Bundle keys.
public final class HashUtil {
    public static int hash(String s, int accumulator, int multiplier) {
        // Example: accumulator 0, s "a" (hash 97) and multiplier 31 give 3007.
        return (accumulator + s.hashCode()) * multiplier;
    }

    public static String[] reserveKeys(int a, int b, int c, int d, int e) {
        return new String[] {ByteUtils.reserveKey(a), ByteUtils.reserveKey(b), ByteUtils.reserveKey(c), ByteUtils.reserveKey(d), ByteUtils.reserveKey(e)};
    }
}
