/*
 * Static wrappers that reach Kotlin string functions with ignoreCase fixed to false.
 */
package unnamed;

import kotlin.text.StringsKt;
import java.util.List;

// Kotlin text functions (StringsKt), case-sensitive; index masks are Kotlin's $default bits.
public final class StringUtils {
    public static boolean contains(String s, String other) {
        return StringsKt.contains(s, other, false);
    }

    public static boolean contains(String s, char c) {
        return StringsKt.contains(s, c, false);
    }

    public static int indexOf(String s, char c, int startIndex, int mask) {
        // Bit 2 of mask discards startIndex and searches from 0. indexOf("a.b.c", '.', 3, 2) gives
        // 1, while a mask of 0 gives 3. An absent char gives -1.
        return StringsKt.indexOf(s, c, (mask & 2) != 0 ? 0 : startIndex, false);
    }

    public static int lastIndexOf(String s, char c, int startIndex, int mask) {
        // Bit 2 of mask starts at the last index instead, so lastIndexOf("a.b.c", '.', 0, 2) gives
        // 3.
        return StringsKt.lastIndexOf(s, c, (mask & 2) != 0 ? s.length() - 1 : startIndex, false);
    }

    public static boolean isBlank(String s) {
        return StringsKt.isBlank(s);
    }

    public static List split(String s, char[] delimiters) {
        // A limit of 0 means no limit: every delimiter splits, and adjacent delimiters leave empty
        // strings.
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static String substringBefore(String s, char delimiter) {
        // Passing s as the fallback returns the whole string when the delimiter is absent, so
        // "abc" before '/' is "abc".
        return StringsKt.substringBefore(s, delimiter, s);
    }

    public static String take(String s, int n) {
        return StringsKt.take(s, n);
    }

    /**
     * Returns a CharSequence, so callers that need a String must call toString.
     */
    public static CharSequence trim(String s) {
        return StringsKt.trim((CharSequence) s);
    }
}
