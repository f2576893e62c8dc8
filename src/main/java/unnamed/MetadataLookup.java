/*
 * Turns an entry list into metadata, mapping an empty list to null.
 */
package unnamed;

import java.util.List;

public final class MetadataLookup {
    // No metadata for an empty list.
    public static MetadataDecoder parse(List entries) {
        return entries.isEmpty() ? null : new MetadataDecoder(entries);
    }
}
