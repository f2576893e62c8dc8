/*
 * Wrappers over Kotlin CollectionsKt.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.List;

// Kotlin listOf(element) and throwIndexOverflow.
public final class ListHelpers {
    public static List singletonList(Object element) {
        return CollectionsKt.listOf(element);
    }

    public static void throwIndexOverflow() {
        // Always throws ArithmeticException and never returns normally.
        CollectionsKt.throwIndexOverflow();
    }
}
