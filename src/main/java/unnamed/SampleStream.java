/*
 * Defines how a renderer polls readiness, skips to a position, reads data and surfaces load
 * errors.
 */
package unnamed;

// A track's samples as a renderer reads them. readData returns -5 (format), -4 (buffer) or -3 (nothing).
public interface SampleStream {
    boolean isReady();

    int getFlags();

    void maybeThrowError();

    int skipData(long positionUs);

    int readData(FormatReader holder, DecoderBuffer buffer, int flags);
}
