/*
 * Holds a format's metadata entries and merges two sets of them into a new instance, leaving both
 * inputs unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// A format's metadata: an immutable list of entries.
public final class MetadataDecoder {
    public final VorbisUtil entries;

    public MetadataDecoder(List entries) {
        this.entries = VorbisUtil.copyOf(entries);
    }

    // These entries followed by those of existing.
    public MetadataDecoder buildMetadata(MetadataDecoder existing) {
        // A null existing set means there is nothing to merge, so the same instance is returned.
        if (existing == null) {
            return this;
        }
        // The merged order is this instance's entries first, then existing's.
        ArrayList all = new ArrayList(entries);
        all.addAll(existing.entries);
        return new MetadataDecoder(all);
    }
}
