package unnamed;

// Options of a track entry.
public final class TrackSelectorParameters {
}
