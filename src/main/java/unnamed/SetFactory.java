/*
 * Duplicates in the array collapse to their first occurrence, so {a, b, a} gives a then b.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import java.util.Set;

// Kotlin setOf(vararg): insertion-ordered set of the elements.
public final class SetFactory {
    public static Set setOf(Object[] elements) {
        return ArraysKt.toSet(elements);
    }
}
