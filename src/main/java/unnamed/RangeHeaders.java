/*
 * Derives lengths from range headers, using -1 throughout for unknown or malformed values.
 */
package unnamed;

// Lengths from Content-Length and Content-Range headers; -1 when unknown.
public final class RangeHeaders {
    // The total T of "bytes a-b/T" or "bytes */T".
    public static long documentSize(String contentRange) {
        if (contentRange == null) return -1;
        int slash = contentRange.lastIndexOf('/');
        // Only the bytes unit is accepted; the slash is searched from the end.
        if (!contentRange.startsWith("bytes ") || slash < 0) return -1;
        return parse(contentRange.substring(slash + 1).trim());
    }

    // Content-Length, else the span of "bytes a-b/..."; when both are known and differ, the larger.
    public static long contentLength(String contentLength, String contentRange) {
        long length = contentLength == null ? -1 : parse(contentLength.trim());
        long span = -1;
        if (contentRange != null && contentRange.startsWith("bytes ")) {
            String range = contentRange.substring(6).trim();
            int dash = range.indexOf('-');
            int slash = range.indexOf('/');
            if (dash > 0 && slash > dash) {
                long first = parse(range.substring(0, dash).trim());
                long last = parse(range.substring(dash + 1, slash).trim());
                // Example: "bytes 100-199/1000" gives a span of 199 - 100 + 1 = 100; an end before
                // the start leaves -1.
                if (first >= 0 && last >= first) span = last - first + 1;
            }
        }
        // Example: Content-Length 50 with a span of 100 gives 100; when only one is known, that
        // one is returned.
        return length < 0 ? span : span < 0 ? length : Math.max(length, span);
    }

    private static long parse(String digits) {
        Long value = NumberParsing.toLongOrNull(digits);
        // Unparsable and negative values both map to -1.
        return value != null && value >= 0 ? value : -1;
    }
}
