/*
 * Parses a decimal long without throwing: "12" gives 12, while "" and "9223372036854775808" give
 * null.
 */
package unnamed;

import kotlin.text.StringsKt;

// Kotlin String.toLongOrNull: null when empty, invalid or out of range.
public final class NumberParsing {
    public static Long toLongOrNull(String s) {
        return StringsKt.toLongOrNull(s);
    }
}
