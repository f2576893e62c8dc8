/*
 * Null-safe equality plus shared static logging state.
 */
package unnamed;

// Kotlin Intrinsics.areEqual, plus Media3's log lock and level (limit).
public final class ObjectUtils {
    /**
     * One lock object shared by all users of this class.
     */
    public static final Object LOCK = new Object();
    public static int limit;

    /**
     * Two nulls compare equal; otherwise the first value's equals decides, so areEqual(null, "a")
     * is false.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
