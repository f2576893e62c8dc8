/*
 * Immutable pair of an exclusion length in milliseconds and a fallback type, both fixed at
 * construction.
 */
package unnamed;

// Media3 LoadErrorHandlingPolicy.FallbackSelection: exclude a location (1) or track (2) for a while.
public final class FallbackOption {
    public final long exclusionDurationMs;
    public final int type;

    public FallbackOption(long exclusionDurationMs, int type) {
        this.exclusionDurationMs = exclusionDurationMs;
        this.type = type;
    }
}
