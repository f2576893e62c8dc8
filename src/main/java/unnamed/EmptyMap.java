/*
 * Holds Kotlin's shared empty map, which is read-only.
 */
package unnamed;

import kotlin.collections.MapsKt;
import java.util.Map;

// Kotlin EmptyMap.
public final class EmptyMap {
    public static final Map INSTANCE = MapsKt.emptyMap();
}
