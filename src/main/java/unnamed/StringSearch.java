/*
 * Static wrappers that expose Kotlin's case-aware comparisons to Java callers.
 */
package unnamed;

import kotlin.text.StringsKt;

// Kotlin String.endsWith / equals(ignoreCase).
public final class StringSearch {
    /**
     * With ignoreCase true, "clip.M3U8" ends with ".m3u8"; with false it does not.
     */
    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    /**
     * Always ignores case, so "AVC" equals "avc".
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return StringsKt.equals(a, b, true);
    }
}
