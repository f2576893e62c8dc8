package unnamed;

// One entry of a MetadataDecoder.
public interface MetadataEntry {
}
