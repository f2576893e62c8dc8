/*
 * Holds the comment strings read by parse and provides canonicalHost, which hands the work to
 * OkHttp's host canonicalization. parse walks the header with readLength and moves the shared
 * ByteReader past everything it reads.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The comments of a Vorbis comment header; also the static host canonicalizer of the hostname
 * verifier.
 */
public final class CommentParser {
    public final String[] comments;

    public CommentParser(String[] comments) {
        this.comments = comments;
    }

    // Vendor string, then the comments, each a 32-bit little-endian length and UTF-8 text; no packet
    // header or framing bit (the only caller passes false, false).
    public static CommentParser parse(ByteReader reader, boolean hasMetadataHeader, boolean hasFramingBit) {
        // The vendor string is skipped, not kept.
        reader.skipBytes(readLength(reader));
        String[] comments = new String[readLength(reader)];
        for (int i = 0; i < comments.length; i++) {
            int length = readLength(reader);
            // The text is decoded in place from the reader's array before the position moves past
            // it.
            comments[i] = new String(reader.data, reader.position, length, StandardCharsets.UTF_8);
            reader.skipBytes(length);
        }
        return new CommentParser(comments);
    }

    private static int readLength(ByteReader reader) {
        byte[] d = reader.data;
        int p = reader.position;
        reader.skipBytes(4);
        // Little-endian: the bytes 05 00 00 00 give 5, and a set top bit makes the result
        // negative.
        return (d[p] & 255) | (d[p + 1] & 255) << 8 | (d[p + 2] & 255) << 16 | (d[p + 3] & 255) << 24;
    }

    // Canonical form of an IP literal or host name; null when it is not valid.
    public static String canonicalHost(String host) {
        return okhttp3.internal.HostnamesKt.toCanonicalHost(host);
    }
}
