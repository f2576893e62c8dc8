/*
 * Static wrappers over Kotlin collection functions.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.List;
import java.util.Set;

// Kotlin collection functions (CollectionsKt), with joinToString's $default mask applied here.
public final class Lists {
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, CharSequence truncated, int mask) {
        // Each mask bit swaps an argument for Kotlin's default: 1 separator ", ", 2 prefix "", 4
        // postfix "", 16 truncated "...". Mask 7 on [a, b] gives "a, b". The limit is fixed at -1,
        // so nothing is truncated.
        return CollectionsKt.joinToString(items, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, -1, (mask & 16) != 0 ? "..." : truncated, null);
    }

    public static List distinct(Iterable items) {
        // Keeps the first occurrence of each element, in original order.
        return CollectionsKt.distinct(items);
    }

    public static List sorted(Iterable items) {
        // Elements must be mutually Comparable.
        return CollectionsKt.sorted(items);
    }

    public static Object firstOrNull(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }
}
