package unnamed;

// A load event's data.
public final class LoadEventData {
}
