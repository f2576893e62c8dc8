package unnamed;

// A media load's data.
public final class MediaLoadData {
}
