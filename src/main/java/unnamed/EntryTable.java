/*
 * Holds a count of entries and a rate; e.g. 441000 entries at 44100 per second span ten seconds.
 */
package unnamed;

// A table of entryCount entries, entriesPerSecond per second.
public final class EntryTable {
    public final long entriesPerSecond;
    public final long entryCount;

    public EntryTable(long entriesPerSecond, long entryCount) {
        this.entriesPerSecond = entriesPerSecond;
        this.entryCount = entryCount;
    }
}
