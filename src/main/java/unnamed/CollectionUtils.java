/*
 * Forwards to Kotlin listOf; a zero-length array gives the shared empty list.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.List;

// Kotlin listOf(vararg): a fixed-size list over the array, or EmptyList.
public final class CollectionUtils {
    public static List listOf(Object... elements) {
        return CollectionsKt.listOf(elements);
    }
}
