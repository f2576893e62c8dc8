/*
 * Wraps an immutable int bit set of selection flags.
 */
package unnamed;

// Selection flags (1024 drops text tracks).
public final class SelectionFlags {
    public final int flags;

    public SelectionFlags(int flags) {
        this.flags = flags;
    }
}
