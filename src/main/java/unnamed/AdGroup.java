/*
 * Holds the ad durations in microseconds of one ad group and keeps the passed array itself.
 */
package unnamed;

public final class AdGroup {
    public final long[] durationsUs;

    public AdGroup(long... durationsUs) {
        this.durationsUs = durationsUs;
    }
}
