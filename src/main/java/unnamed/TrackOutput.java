/*
 * Immutable output identified only by its int id.
 */
package unnamed;

// A track output with its id.
public final class TrackOutput {
    public final int id;

    public TrackOutput(int id) {
        this.id = id;
    }
}
