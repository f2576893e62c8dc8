// Stand-in for the Media3 engine's Tracks.Group: a track group with each track's support and selection.
package unnamed;

public final class TrackGroupInfo {
    public final TrackGroup group;
    public final int length;
    /**
     * Media3 keeps these arrays private behind getTrackSupport and isTrackSelected.
     */
    public final int[] trackSupport;
    public final boolean[] trackSelected;

    public TrackGroupInfo(TrackGroup group, int[] trackSupport, boolean[] trackSelected) {
        this.group = group;
        this.length = group.length;
        this.trackSupport = trackSupport;
        this.trackSelected = trackSelected;
    }
}
