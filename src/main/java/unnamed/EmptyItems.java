/*
 * Holds Kotlin's shared empty list, which is read-only.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.List;

// Kotlin EmptyList.
public final class EmptyItems {
    public static final List INSTANCE = CollectionsKt.emptyList();
}
