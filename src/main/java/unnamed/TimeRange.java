/*
 * Mutable pair of start and end values, both defaulting to one shared negative constant.
 */
package unnamed;

public final class TimeRange {

    public long startUs;

    public long endUs;

    public TimeRange() {
        startUs = -9223372036854775807L;
        this.endUs = -9223372036854775807L;
    }

    public TimeRange(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
