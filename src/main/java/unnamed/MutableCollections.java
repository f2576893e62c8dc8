/*
 * Adds every element to the collection and returns true if the collection changed.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.Collection;

// Kotlin MutableCollection.addAll(Iterable).
public final class MutableCollections {
    public static boolean addAll(Collection target, Iterable elements) {
        return CollectionsKt.addAll(target, elements);
    }
}
