/*
 * Immutable holder of one untyped configuration object.
 */
package unnamed;

// What a LoadErrorTracker loads from.
public final class LoadSource {
    public final Object config;

    public LoadSource(Object config) {
        this.config = config;
    }
}
