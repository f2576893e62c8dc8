/*
 * Immutable record of one track. rendererIndex and trackIndex place it inside group, options holds
 * its selection parameters and support its level.
 */
package unnamed;

// One track of a group as a renderer sees it, with its support level.
public final class TrackInfo {
    public final int rendererIndex;
    public final TrackGroup group;
    public final int trackIndex;
    public final TrackSelectorParameters options;
    public final int support;

    public TrackInfo(int rendererIndex, TrackGroup group, int trackIndex, TrackSelectorParameters options, int support) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.options = options;
        this.support = support;
    }
}
