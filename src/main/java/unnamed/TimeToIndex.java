/*
 * Maps a time in microseconds to a long index.
 */
package unnamed;

// Maps a time to an index.
public interface TimeToIndex {
    long indexOf(long timeUs);
}
