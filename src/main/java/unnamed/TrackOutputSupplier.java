/*
 * Returns a TrackOutput on demand, with no arguments.
 */
package unnamed;

// Supplies a track output.
public interface TrackOutputSupplier {
    TrackOutput get();
}
