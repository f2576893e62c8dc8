/*
 * Delegates two-object equality to ObjectUtils.areEqual unchanged, adding no logic.
 */
package unnamed;

// Another name of ObjectUtils.areEqual.
public final class Equality {
    public static boolean areEqual(Object a, Object b) {
        return ObjectUtils.areEqual(a, b);
    }
}
