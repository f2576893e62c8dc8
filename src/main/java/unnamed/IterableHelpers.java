/*
 * Thin wrappers over Kotlin CollectionsKt.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.List;

// Kotlin Iterable helpers: capacity hint and copy.
public final class IterableHelpers {
    public static int sizeOrDefault(Iterable items) {
        // A Collection gives its size; any other Iterable gives 10.
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }
}
