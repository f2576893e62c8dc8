package unnamed;

// The time of a player event.
public final class EventTime {
}
