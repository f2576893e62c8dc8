// Stand-in for the Media3 engine's TrackSelectionOverride: one track chosen in a group.
package unnamed;

public final class TrackOverride {
    public final TrackGroup group;
    public final int trackIndex;

    public TrackOverride(TrackGroup group, int trackIndex) {
        this.group = group;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean equals(Object other) {
        // Identity match here; Media3 compares with TrackGroup.equals and keeps lists of indices.
        return other instanceof TrackOverride && ((TrackOverride) other).group == group
                && ((TrackOverride) other).trackIndex == trackIndex;
    }

    @Override
    public int hashCode() {
        return group.hashCode() * 31 + trackIndex;
    }
}
