/*
 * Receives data for a timestamp in microseconds.
 */
package unnamed;

// Consumes SEI or caption bytes at a time.
public interface SeiConsumer {
    void consume(long timeUs, ByteReader data);
}
