/*
 * Abstract metadata entry whose only state is its frame id.
 */
package unnamed;

// A metadata frame named by its four-character id.
public abstract class Id3Frame implements MetadataEntry {
    public final String id;

    public Id3Frame(String id) {
        this.id = id;
    }
}
