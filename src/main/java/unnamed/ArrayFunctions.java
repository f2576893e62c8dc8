/*
 * Forwards to Kotlin's array helpers; contains compares with equals, and toList copies the
 * elements into a new list.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import java.util.List;

// Kotlin ArraysKt contains/toList for object arrays.
public final class ArrayFunctions {
    public static boolean contains(Object[] array, Object element) {
        return ArraysKt.contains(array, element);
    }

    public static List toList(Object[] array) {
        return ArraysKt.toList(array);
    }
}
