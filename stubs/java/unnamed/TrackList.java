// Stand-in for the Media3 engine's Tracks: the track groups of the current media.
package unnamed;

public final class TrackList {
    public static final TrackList EMPTY = new TrackList(ArrayFrozenList.EMPTY);
    public final FrozenList groups;

    public TrackList(FrozenList groups) {
        this.groups = groups;
    }

    public boolean containsType(int type) {
        for (Object group : groups) {
            if (((TrackGroupInfo) group).group.type == type) {
                return true;
            }
        }
        return false;
    }
}
