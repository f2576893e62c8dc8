/*
 * Holds a period's duration and ad state.
 */
package unnamed;

public final class PeriodInfo {
    /**
     * Starts at Long.MIN_VALUE + 1, the unset time, so an unknown duration is never read as 0.
     */
    public long durationUs = -9223372036854775807L;
    public AdState adState;
}
