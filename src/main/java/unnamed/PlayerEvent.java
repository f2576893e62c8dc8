package unnamed;

// An event an EventConsumer receives.
public final class PlayerEvent {
}
