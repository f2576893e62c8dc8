/*
 * Immutable counts of locations and tracks, total and excluded, plus a short-fallback preference
 * flag.
 */
package unnamed;

// Media3 LoadErrorHandlingPolicy.FallbackOptions: the locations and tracks a failed load could fall back to.
public final class LoadErrorContext {
    public final int locations;
    public final int excludedLocations;
    public final int tracks;
    public final int excludedTracks;
    public final boolean preferShortFallback;

    public LoadErrorContext(int locations, int excludedLocations, int tracks, int excludedTracks, boolean preferShortFallback) {
        this.locations = locations;
        this.excludedLocations = excludedLocations;
        this.tracks = tracks;
        this.excludedTracks = excludedTracks;
        this.preferShortFallback = preferShortFallback;
    }

    // Type 1 = location, 2 = track: another one is left besides the failing one.
    public boolean isFallbackAvailable(int type) {
        // More than one must remain because the failing one is still counted: 3 locations with 1
        // excluded gives true, 2 with 1 excluded gives false; any other type gives false.
        return type == 1 ? locations - excludedLocations > 1 : type == 2 && tracks - excludedTracks > 1;
    }
}
