/*
 * Normalizes MIME types and checks whether one is a text type.
 */
package unnamed;

// Media3 MimeTypes: normalizeMimeType (ASCII lower case) and isText.
public final class MimeTypes {
    public static String canonicalize(String mime) {
        if (mime == null) {
            return null;
        }
        char[] chars = mime.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Only ASCII A–Z shift by 32 to lower case; other characters pass unchanged, so
            // "Video/MP4" becomes "video/mp4".
            if (chars[i] >= 'A' && chars[i] <= 'Z') {
                chars[i] += 32;
            }
        }
        return new String(chars);
    }

    /** Whether the MIME type is a text type. */
    public static boolean isText(String mimeType) {
        // Case-sensitive: "TEXT/vtt" is not text unless it is canonicalized first.
        return mimeType != null && mimeType.startsWith("text/");
    }
}
