/*
 * Contract for building a seek map, reading positions and seeking by granule.
 */
package unnamed;

// Seeks an Ogg stream by granule position.
public interface GranuleSeeker {
    SeekTable createSeekMap();

    long readPosition(InputSource input);

    void seekTo(long granule);
}
