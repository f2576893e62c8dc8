/*
 * Holds a media source config and its options together in two final fields.
 */
package unnamed;

public final class ConnectionPair {
    public final MediaSourceConfig first;
    public final MediaSourceOptions second;

    public ConnectionPair(MediaSourceConfig first, MediaSourceOptions second) {
        this.first = first;
        this.second = second;
    }
};
