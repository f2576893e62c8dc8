package unnamed;

// MIME type checks.
public final class yc {
    /** Whether the MIME type is a text type. */
    public static boolean e(String mimeType) {
        return mimeType != null && mimeType.startsWith("text/");
    }
}
