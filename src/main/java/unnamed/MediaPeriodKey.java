/*
 * Immutable key for a period: its uid plus the ad group, the ad in that group and the next ad
 * group; content periods use -1 for the ad fields.
 */
package unnamed;

// Identifies a media period; -1 means no ad.
public final class MediaPeriodKey {
    public final Object periodUid;
    public final int adGroupIndex, adIndexInGroup, nextAdGroupIndex;

    public MediaPeriodKey(Object periodUid, int adGroupIndex, int adIndexInGroup, int nextAdGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInGroup = adIndexInGroup;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }
}
