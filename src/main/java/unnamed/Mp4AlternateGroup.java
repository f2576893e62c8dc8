/*
 * Metadata entry that holds an MP4 alternate group number and is equal and hashed by that number
 * alone.
 */
package unnamed;

public final class Mp4AlternateGroup implements MetadataEntry {
    public final int group;

    public Mp4AlternateGroup(int group) {
        this.group = group;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is enough here because the class is final; the hash is the group itself, so
        // group 2 hashes to 2.
        if (!(obj instanceof Mp4AlternateGroup)) {
            return false;
        }
        Mp4AlternateGroup other = (Mp4AlternateGroup) obj;
        return this.group == other.group;
    }

    @Override
    public final int hashCode() {
        return this.group;
    }

    @Override
    public final String toString() {
        return "Mp4AlternateGroup: " + this.group;
    }
}
